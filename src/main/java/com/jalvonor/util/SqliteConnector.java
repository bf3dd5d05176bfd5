/*
 * Supplies JDBC connections to the SQLite file csy.dat. The static block loads the driver, copies
 * a bundled template when the file is missing, and builds the URL that getConnection uses.
 */
package com.jalvonor.util;

import com.jalvonor.Csyclient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

// 建立到 SQLite 数据库的连接
public class SqliteConnector {

    private static Logger logger = Logger.getLogger(SqliteConnector.class);
    // jdbc:sqlite:数据库全路径
    private static String jdbcUrl = null;
    // "org.sqlite.JDBC"是 sqlite 驱动类的全路径(完整包及类名)
    private static String driverClassName = "org.sqlite.JDBC";
    

    static {
        try {
        	Class.forName(driverClassName);
			File csydat = Csyclient.getAppConfig().getFile("csy.dat");
			if (!csydat.exists()) {
				// The relative resource name resolves in this class's package.
				try (InputStream template = SqliteConnector.class.getResourceAsStream("csy.dat")) {
					Files.copy(template, Csyclient.getAppConfig().getFile("csy.dat").toPath());
				}
			}
			// Backslashes are replaced so that Windows paths form a usable URL.
			String url = csydat.getAbsolutePath().replace("\\", "/");
			
			jdbcUrl = "jdbc:sqlite://" + url;
			logger.debug(jdbcUrl);
        } catch (IOException | ClassNotFoundException e) {
            // Failures are only printed. jdbcUrl then stays null, so later getConnection calls
            // fail.
            e.printStackTrace();
        }
    }

    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(jdbcUrl);
    }

    public static void closeConnection(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
