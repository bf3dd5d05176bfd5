/*
 * Reads and writes string key/value pairs in the SQLite PARAM table, with CacheManager in front of
 * it. getParam answers from the cache when it can and queries the table only on a miss, caching
 * any value it finds. setParam updates an existing row or inserts a new one, then refreshes the
 * cache. Database errors are printed and swallowed, so callers get null from getParam and no
 * signal from setParam.
 */
package unnamed;

import com.jalvonor.util.CacheManager;
import com.jalvonor.util.SqliteConnector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public final class ParamDao {
    private static ParamDao instance;

    private ParamDao() {
    }

    public static String getParam(String key) {
        String value;
        // A cached value is returned without touching the database; a key missing from both cache
        // and table is not cached, so every later lookup queries again.
        if ((value = CacheManager.getInstance().get(key)) != null) {
            return value;
        } else {
            Connection con = null;

            try {
                con = SqliteConnector.getConnection();
                PreparedStatement stmt = con.prepareStatement("select * from PARAM where key = ?");
                stmt.setString(1, key);
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    value = rs.getString("value");
                    CacheManager.getInstance().put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                SqliteConnector.closeConnection(con);
            }

            return value;
        }
    }

    public static void setParam(String key, String value) {
        Connection con = null;

        try {
            PreparedStatement prep;
            con = SqliteConnector.getConnection();
            PreparedStatement stmt = con.prepareStatement("select * from PARAM where key = ?");
            stmt.setString(1, key);
            ResultSet rs = stmt.executeQuery();
            // An existing row chooses update over insert, so repeated saves of a key change one
            // row rather than adding more.
            if (rs.next()) {
                prep = con.prepareStatement("update PARAM set value = ? where key = ?");
                prep.setString(1, value);
                prep.setString(2, key);
                prep.executeUpdate();
            } else {
                prep = con.prepareStatement("insert into PARAM (value, key) values (?, ?)");
                prep.setString(1, value);
                prep.setString(2, key);
                prep.executeUpdate();
            }
            // 写入成功后才放入缓存
            CacheManager.getInstance().put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteConnector.closeConnection(con);
        }

    }

    public static ParamDao getInstance() {
        if (instance == null) {
            instance = new ParamDao();
        }

        return instance;
    }
}
