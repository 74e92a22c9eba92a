package com.uc.browser;

import com.uc.base.data.core.Quake;
import com.ucweb.common.util.ContextManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the browser SDK's data service: a Quake saved under a group and a name is kept as
 * its bytes in the app's files (data/GROUP/NAME), and loaded back into a new object of its class.
 */
public class DataService {

    private static File fileOf(String group, String name) {
        return new File(new File(new File(ContextManager.getApplicationContext().getFilesDir(), "data"), group), name);
    }

    public static boolean save(String group, String name, Quake quake) {
        byte[] bytes = quake == null ? null : quake.toByteArray();
        if (bytes == null) {
            return false;
        }
        File file = fileOf(group, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The saved object, or null when nothing was saved under the name or it can't be read. */
    public static <T extends Quake> T load(String group, String name, Class<T> cls) {
        File file = fileOf(group, name);
        if (!file.isFile()) {
            return null;
        }
        try {
            T quake = cls.getDeclaredConstructor().newInstance();
            return quake.parseFrom(Files.readAllBytes(file.toPath())) ? quake : null;
        } catch (Exception e) {
            return null;
        }
    }
}
