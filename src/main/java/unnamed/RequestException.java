/*
 * Unchecked exception whose type alone marks a failed server request; with only the default
 * constructor it carries no message.
 */
package unnamed;

/**
 * 请求服务器失败
 */
public class RequestException extends RuntimeException {
	private static final long serialVersionUID = -2381406618466153715L;
}
