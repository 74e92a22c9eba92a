/*
 * Keeps undoable commands in memory, grouped by tag key in insertion order, and writes that whole
 * map to disk with Java serialization. saveOperation and saveRedoOperation turn a simple class
 * name and argument arrays into a command by reflection. Each one first calls findCommand, then
 * either creates the command and registers it through addCommand, or updates the existing one.
 * saveOperationFile hands the map to saveMap, which writes a timestamp-named ".data" file under a
 * directory derived from basePath and clears the map only on success. loadOperations and
 * loadOperationFile read such files back from the command directory, with an optional "menu"
 * subfolder, but do not merge them into the in-memory map.
 */
package com.veltatix.engine.operation;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.engine.operation.command.CaptionSetParamCommand;
import com.veltatix.engine.operation.command.CommandTag;
import com.veltatix.engine.operation.command.ICommand;
import com.veltatix.engine.utils.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandRecorder {
    private final String basePath;
    /**
     * The key is the tag key (CommandTag.key in the save methods), and each list holds that tag's
     * commands in the order addCommand received them.
     */
    private final LinkedHashMap<String, List<ICommand>> commandsByTag;
    /**
     * Appended to timestamp names in saveMap and to caller-supplied names in loadOperationFile.
     */
    private static final String fileExtension = ".data";

    CommandRecorder(String basePath) {
        this.basePath = basePath;
        commandsByTag = new LinkedHashMap<>();
    }

    public String getBasePath() {
        return basePath;
    }

    // 只判断第一个参数，无参数时返回true
    public static boolean allTrue(boolean... bools){
        // Passing a null array makes bools.length throw NullPointerException, which is caught, so
        // allTrue((boolean[]) null) returns false.
        try {
            if (bools.length != 0) {
                return bools[0];
            }else {
                return true;
            }
        }catch (Exception ignored){}

        return false;
    }

    private static <T> T loadObject(String filePath) {
        // Any failure (missing file, corrupt stream, unknown class) yields null. The unchecked
        // cast means a stored object of the wrong type fails only where the caller assigns the
        // result.
        Object obj = null;
        File file = new File(filePath);
        try (FileInputStream in = new FileInputStream(file);
             ObjectInputStream objIn = new ObjectInputStream(in)) {
            obj = objIn.readObject();
        } catch (Exception ignored) {
        }
        return (T) obj;
    }

    /**
     * Returns the absolute path, or null when writing failed.
     */
    private static String saveObject(Object obj, File file) {
        // FileOutputStream truncates an existing file, and a missing parent directory raises an
        // IOException that becomes a null return.
        try (FileOutputStream out = new FileOutputStream(file);
             ObjectOutputStream objOut = new ObjectOutputStream(out)) {
            objOut.writeObject(obj);
            objOut.flush();
        } catch (IOException ignored) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public void clear() {
        commandsByTag.clear();
    }

    public void clearFiles(boolean isMenu) {
        // Only the files are deleted here; call clear() to drop the commands still held in memory.
        if (isMenu) {
            FileUtils.delete(PathUtils.getCommandDir(basePath) + File.separator + "menu");
        } else {
            FileUtils.delete(PathUtils.getCommandDir(basePath));
        }
    }

    public List<ICommand> getCommands() {
        // The result is null, not an empty list, when no tag was ever added. A tag whose list is
        // empty still makes the map non-empty, so an empty list can come back.
        if (commandsByTag.isEmpty()) {
            return null;
        }
        List<ICommand> commands = new ArrayList<>();
        for (Map.Entry<String, List<ICommand>> entry : commandsByTag.entrySet()) {
            List<ICommand> commands1 = entry.getValue();
            if (!CommonUtils.isEmpty(commands1)) {
                commands.addAll(commands1);
            }
        }
        // Commands are sorted ascending by getIndex, and Collections.sort is stable, so equal
        // indexes keep tag order and then insertion order.
        Collections.sort(commands, new Comparator<ICommand>() {
            @Override
            public int compare(ICommand o1, ICommand o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });
        return commands;
    }

    public LinkedHashMap<String, List<ICommand>> loadOperations(boolean isMenu) {
        // The result is null when the folder is missing or is not a directory, and an empty map
        // when the folder has no files.
        LinkedHashMap<String, List<ICommand>> commandsMap = null;
        String l = PathUtils.getCommandDir(basePath);
        String folderPath;
        if (isMenu) {
            folderPath = l + File.separator + "menu";
        } else {
            folderPath = l;
        }
        File folder = new File(folderPath);
        if ((folder.exists()) && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                commandsMap = new LinkedHashMap<>();
                // Every file in the folder is read whatever its extension. putAll lets a later
                // file replace an earlier file's entry for the same tag, and listFiles gives no
                // fixed order.
                for (File file : files) {
                    // The assignment casts to LinkedHashMap, so a file holding another object type
                    // throws ClassCastException here. Unreadable files just return null and are
                    // skipped.
                    LinkedHashMap<String, List<ICommand>> map = loadObject(file.getAbsolutePath());
                    if (map != null) {
                        commandsMap.putAll(map);
                    }
                }
            }
        }
        return commandsMap;
    }


    /**
     * 查找command
     *
     * @param commandTag 操作类型
     * @param clazz      command类
     * @param <T>        泛型
     * @return 找到的command，没有则为null
     */
    public <T extends ICommand> T findCommand(String commandTag, Class<T> clazz) {
        if (commandsByTag.isEmpty()) {
            return null;
        }
        // Only the exact runtime class matches, not subclasses, and the first match in insertion
        // order is returned.
        List<ICommand> commands = commandsByTag.get(commandTag);
        if (CommonUtils.isEmpty(commands)) {
            return null;
        }
        for (ICommand command : commands) {
            if (command.getClass().equals(clazz)) {
                return (T) command;
            }
        }
        return null;
    }

    public LinkedHashMap<String, List<ICommand>> loadOperationFile(String fileName, boolean isMenu) {
        LinkedHashMap<String, List<ICommand>> commandsMap;
        String l = PathUtils.getCommandDir(basePath);
        String folderPath;
        if (isMenu) {
            folderPath = l + File.separator + "menu";
        } else {
            folderPath = l;
        }
        // The caller passes the name without an extension, for example the value returned by
        // saveMap, so "123" becomes "123.data".
        fileName = fileName + fileExtension;
        File file = new File(folderPath, fileName);
        if (file.exists()) {
            // A file that exists but cannot be deserialized also yields null.
            commandsMap = loadObject(file.getAbsolutePath());
        } else {
            commandsMap = null;
        }
        return commandsMap;
    }

    // 只拼接调试信息，不输出
    public void printCommands() {
        // Other command types and null lists are skipped. Each built string lives only inside one
        // loop pass, so recorder state is never changed.
        for (Map.Entry<String, List<ICommand>> entry : commandsByTag.entrySet()) {
            String tag = "tag=" + entry.getKey();
            List<ICommand> commands = entry.getValue();
            if (commands != null) {
                for (int i = 0; i < commands.size(); i++) {
                    ICommand command = commands.get(i);
                    String str;
                    if (command instanceof CaptionSetParamCommand) {
                        CaptionSetParamCommand captionCommand = (CaptionSetParamCommand) command;
                        CaptionSetParamCommand.UndoParam undoParam = captionCommand.getUndoParam();
                        CaptionSetParamCommand.RedoParam redoParam = captionCommand.getRedoParam();
                        str = "undo=" + undoParam.getParam()
                                + ",type=" + undoParam.getParamType();

                        str += ("redo=" + redoParam.getParam()
                                + ",type=" + redoParam.getParamType());
                    }
                }
            }
        }
    }

    public void addCommand(String commandTag, ICommand ISchemeCommand) {
        // The tag's list is created on first use, and duplicates are not checked, so one command
        // instance can be added twice.
        List<ICommand> commands = commandsByTag.get(commandTag);
        if (commands == null) {
            commands = new ArrayList<>();
            commandsByTag.put(commandTag, commands);
        }
        commands.add(ISchemeCommand);
    }

    String saveMap(LinkedHashMap<String, List<ICommand>> map, boolean isMenu) {
        String folderPath;
        // A null or empty map returns null before anything touches the disk.
        if (map != null && !map.isEmpty()) {
            String l = PathUtils.getCommandSaveDir(basePath);
            folderPath = l;
            if (isMenu) {
                File file = new File(folderPath, "menu");
                if (!file.exists()) {
                    // Only the menu subfolder is created here, and the mkdirs result is not
                    // checked. The save directory itself must already exist, or saveObject returns
                    // null.
                    file.mkdirs();
                }
                folderPath = file.getAbsolutePath();
            }
        } else {
            return null;
        }
        // If currentTimeMillis is 1700000000000, the file is "1700000000000.data" and the method
        // returns "1700000000000". Two saves in the same millisecond reuse the name, and the
        // second write replaces the first file.
        String fileName = System.currentTimeMillis() + "";
        if (saveObject(map, new File(folderPath, fileName + fileExtension)) == null) {
            return null;
        }
        // This clears commandsByTag even when a different map was passed in. On a failed write the
        // method returns earlier, so the commands stay in memory.
        clear();
        return fileName;
    }

    public String saveOperationFile(boolean isMenu) {
        // Returns null when nothing has been recorded.
        if (!commandsByTag.isEmpty()) {
            return saveMap(commandsByTag, isMenu);
        }
        return null;
    }

    // 通过反射创建command或更新其撤销/重做参数
    public <T extends ICommand> void saveOperation(String commandId, Object[] undoParam, Object[] redoParam, CommandTag commandTag) {
        // commandId is a simple class name in the command package. That class needs nested
        // UndoParam and RedoParam classes, a public constructor (String, CommandTag, UndoParam)
        // and public get/set methods for both params. Each param class needs a setParam with the
        // same parameter types as its first public constructor. Every reflection failure is
        // swallowed, which can leave a new command registered whose redo param was never set.
        try {
            long time = System.nanoTime();
            // For example "CaptionSetParamCommand" resolves to
            // com.veltatix.engine.operation.command.CaptionSetParamCommand.
            Class<?> type = Class.forName("com.veltatix.engine.operation.command." + commandId);
            T command = findCommand(commandTag.key, (Class<T>) type);
            String canonicalName = type.getCanonicalName();
            if (command == null) {
                Class<?> undoParamType = Class.forName(canonicalName + "$UndoParam");
                Constructor<?> commandConstructor = type.getConstructor(new Class[]{String.class, CommandTag.class, undoParamType});
                // The order of getConstructors() is not specified, so each param class should
                // declare exactly one public constructor.
                Constructor<?> undoParamConstructor = undoParamType.getConstructors()[0];
                // The Object[] is spread as the constructor's arguments, so its length and element
                // types must match that constructor. The base path is passed as the command's
                // first argument.
                command = (T) commandConstructor.newInstance(new Object[]{getBasePath(), commandTag, undoParamConstructor.newInstance(undoParam)});
                addCommand(commandTag.key, command);
            } else {
                Class<?> undoParamType = Class.forName(canonicalName + "$UndoParam");
                Method getUndoParamMethod = type.getMethod("getUndoParam");
                Method setUndoParamMethod = type.getMethod("setUndoParam", undoParamType);
                // An existing command gets its undo param overwritten in place through setParam,
                // or replaced with a new one when it is null.
                Object objUndoParam = getUndoParamMethod.invoke(command);
                Constructor<?> undoParamConstructor = undoParamType.getConstructors()[0];
                Class<?>[] parameterTypes = undoParamConstructor.getParameterTypes();
                if (objUndoParam != null) {
                    // setParam is looked up with the constructor's parameter types, so the same
                    // argument array works for both creating and updating.
                    undoParamType.getMethod("setParam", parameterTypes).invoke(objUndoParam, undoParam);
                } else {
                    setUndoParamMethod.invoke(command, undoParamConstructor.newInstance(undoParam));
                }
            }
            Class<?> redoParamType = Class.forName(canonicalName + "$RedoParam");
            Method getRedoParamMethod = type.getMethod("getRedoParam");
            Method setRedoParamMethod = type.getMethod("setRedoParam", redoParamType);
            Object objRedoParam = getRedoParamMethod.invoke(command);
            Constructor<?> redoParamConstructor = redoParamType.getConstructors()[0];
            Class<?>[] parameterTypes = redoParamConstructor.getParameterTypes();
            // Redo params are always refreshed, whether the command was just created or already
            // existed.
            if (objRedoParam != null) {
                redoParamType.getMethod("setParam", parameterTypes).invoke(objRedoParam, redoParam);
            } else {
                setRedoParamMethod.invoke(command, redoParamConstructor.newInstance(redoParam));
            }
            long time2 = System.nanoTime();

        } catch (Exception ignored) {
        }
    }

    // 已有command时只更新重做参数
    public <T extends ICommand> void saveRedoOperation(String commandId, Object[] undoParam, Object[] redoParam, CommandTag commandTag) {
        try {
            // Unlike saveOperation, an existing command's undo param is left alone. Repeated calls
            // under one tag therefore keep the first call's undo values and the last call's redo
            // values.
            long time = System.nanoTime();
            Class<?> type = Class.forName("com.veltatix.engine.operation.command." + commandId);
            T command = findCommand(commandTag.key, (Class<T>) type);
            String canonicalName = type.getCanonicalName();
            if (command == null) {
                Class<?> undoParamType = Class.forName(canonicalName + "$UndoParam");
                Constructor<?> commandConstructor = type.getConstructor(new Class[]{String.class, CommandTag.class, undoParamType});
                Constructor<?> undoParamConstructor = undoParamType.getConstructors()[0];
                command = (T) commandConstructor.newInstance(new Object[]{getBasePath(), commandTag, undoParamConstructor.newInstance(undoParam)});
                addCommand(commandTag.key, command);
            }
            Class<?> redoParamType = Class.forName(canonicalName + "$RedoParam");
            Method getRedoParamMethod = type.getMethod("getRedoParam");
            Method setRedoParamMethod = type.getMethod("setRedoParam", redoParamType);
            Object objRedoParam = getRedoParamMethod.invoke(command);
            Constructor<?> redoParamConstructor = redoParamType.getConstructors()[0];
            Class<?>[] parameterTypes = redoParamConstructor.getParameterTypes();
            if (objRedoParam != null) {
                redoParamType.getMethod("setParam", parameterTypes).invoke(objRedoParam, redoParam);
            } else {
                setRedoParamMethod.invoke(command, redoParamConstructor.newInstance(redoParam));
            }
            long time2 = System.nanoTime();

        } catch (Exception ignored) {
        }
    }

    /** A redo save whose tag key is made unique by the caller, so each call stays its own entry. */
    public <T extends ICommand> void saveUniqueRedoOperation(String commandId, Object[] undoParam, Object[] redoParam, CommandTag commandTag) {
        // This only delegates; separate entries come from the key inside commandTag, since
        // findCommand matches on that key plus the class.
        saveRedoOperation(commandId, undoParam, redoParam, commandTag);
    }
}
