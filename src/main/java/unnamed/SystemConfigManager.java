/*
 * Keeps the system configuration object in memory and persists it through ParamDao as a serialized
 * string under "systemconfig"; getConfig loads it on first use.
 */
package unnamed;

import com.ralrevia.controller.ComponentCopyController;
import com.jalvonor.object.SystemConfigObject;

import java.io.IOException;

public final class SystemConfigManager {
    private static SystemConfigManager instance;
    private SystemConfigObject config;

    private SystemConfigManager() {
    }

    public final void setConfig(SystemConfigObject config) {
        // Memory is updated before saving, so a failed serialization or save leaves the new object
        // in use but unstored.
        this.config = config;

        try {
            ParamDao.getInstance();
            ParamDao.setParam("systemconfig", ComponentCopyController.serializeToString(config));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final SystemConfigObject getConfig() {
        if (this.config == null) {
            ParamDao.getInstance();
            this.config = (SystemConfigObject) ComponentCopyController.deserialize(ParamDao.getParam("systemconfig"));
        }

        // Reached when nothing usable was loaded; the fresh default object is kept in memory but
        // not saved.
        if (this.config == null) {
            this.config = new SystemConfigObject();
        }

        return this.config;
    }

    public static SystemConfigManager getInstance() {
        if (instance == null) {
            instance = new SystemConfigManager();
        }

        return instance;
    }
}
