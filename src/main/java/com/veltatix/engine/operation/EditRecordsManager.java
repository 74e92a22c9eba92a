/*
 * Gives each editor id its own bundle of a main history, a menu history and a command recorder,
 * created the first time that id is used. Menu records get their file path from
 * commandRecorder.saveOperationFile(true) through the listener set in the Recorders constructor.
 * Undoing or redoing a menu record loads that file and replays its commands, backwards with undo
 * or forwards with doIt, while main-level undo and redo go to EditMainRecorder. Many public calls
 * first set menu or main mode, and a switch in either direction clears the menu history and the
 * command recorder, so menu records last only until a mode switch.
 */
package com.veltatix.engine.operation;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.veltatix.engine.bean.RecordInfo;
import com.veltatix.engine.draft.DraftManager;
import com.veltatix.engine.draft.bean.Draft;
import com.veltatix.engine.effect.fx.EffectBridge;
import com.veltatix.engine.effect.fx.Fx;
import com.veltatix.engine.operation.command.ICommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class EditRecordsManager {

    /**
     * Holds the per-editor state; menuMode chooses which history undo, redo and the queries use.
     */
    public static class Recorders {
        public static final String MENU = "menu";

        private final EditMainRecorder mainRecorder;
        private final EditMenuRecorder menuRecorder;
        private final CommandRecorder commandRecorder;

        /**
         * Starts false, so the first call that sets menu mode clears the menu history and command
         * recorder.
         */
        private boolean menuMode;

        private void clearMain() {
            mainRecorder.removeDraft();
        }

        private void startRecord(boolean menu) {
            addRecord(menu, null);
        }

        /**
         * With menu true the object is attached to a menu record whose path comes from the
         * listener; otherwise it goes to the main recorder.
         */
        private void addRecord(boolean menu, Object object) {
            if (menu) {
                if (menuRecorder != null) {
                    menuRecorder.addRecord(object);
                }
            } else {
                mainRecorder.addRecord(object);
            }
        }

        private RecordInfo undo() {
            if (menuMode) {
                RecordInfo info = menuRecorder.undo();
                if (info != null) {
                    // Loads back the commands saved when this record was added, grouped by key in
                    // the map's insertion order.
                    LinkedHashMap<String, List<ICommand>> map = commandRecorder.loadOperationFile(info.getFilePath(), menuMode);
                    if (map != null) {
                        // 按相反顺序撤销命令
                        List<List<ICommand>> list = new ArrayList<>(map.values());
                        // Both the group order and each group's command order are reversed, so
                        // groups G1=[a,b] and G2=[c] are undone as c, b, a.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            List<ICommand> commands = list.get(i);
                            for (int j = commands.size() - 1; j >= 0; j--) {
                                ICommand command = commands.get(j);
                                if (command != null) {
                                    command.undo();
                                }
                            }
                        }
                    }
                }
                // The record is returned even when its file yields no commands.
                return info;
            } else {
                return mainRecorder.undo();
            }
        }

        private void clearAll() {
            menuRecorder.clear();
            commandRecorder.clear();
            commandRecorder.clearFiles(true);
        }

        /**
         * Calls clearFiles with false here and then, through clearAll, with true.
         */
        private void release() {
            mainRecorder.clear();
            commandRecorder.clear();
            commandRecorder.clearFiles(false);
            clearAll();
        }

        private boolean canUndo() {
            // The main history counts its base record too: the picture editor asks this to see
            // whether an editor already has one.
            return menuMode ? menuRecorder.hasUndo() : mainRecorder.hasRecord();
        }

        private boolean canRedo() {
            return menuMode ? menuRecorder.hasRedo() : mainRecorder.hasRedo();
        }

        private boolean hasUndo() {
            return menuMode ? menuRecorder.hasUndo() : mainRecorder.hasUndo();
        }

        /**
         * Rebuilds the main history from the drafts listed for the main recorder's file id, from
         * last to first, so the draft at index 0 is added last and ends on top. Drafts without a
         * file id are skipped, and a null list keeps the current history.
         */
        private void clearDrafts() {
            if (mainRecorder != null) {
                List<Draft> drafts = DraftManager.getInstance().listDraftsByFileId(mainRecorder.getFileId());
                if (drafts != null) {
                    // 按草稿重新建立主记录
                    mainRecorder.clear();
                    for (int i = drafts.size() - 1; i >= 0; i--) {
                        Draft draft = drafts.get(i);
                        if (!TextUtils.isEmpty(draft.getFileId())) {
                            mainRecorder.addRecord(draft.getFileId(), null);
                        }
                    }
                }
            }
        }

        private RecordInfo redo() {
            if (menuMode) {
                RecordInfo info = menuRecorder.redo();
                if (info != null) {
                    // Redo replays the same file forwards in stored order, so G1=[a,b] and G2=[c]
                    // run as a, b, c.
                    LinkedHashMap<String, List<ICommand>> map = commandRecorder.loadOperationFile(info.getFilePath(), menuMode);
                    if (map != null) {
                        Collection<List<ICommand>> values = map.values();
                        for (List<ICommand> commands : values) {
                            for (ICommand command : commands) {
                                if (command != null) {
                                    command.doIt();
                                }
                            }
                        }
                    }
                }
                return info;
            } else {
                return mainRecorder.redo();
            }
        }

        /**
         * Asking for the current mode keeps the menu records. A switch clears them: canUndoMenu
         * followed by undo wipes the menu history before the main undo runs.
         */
        private Recorders setMenuMode(boolean menu) {
            // 模式切换时清空菜单记录
            if (menu) {
                if (!menuMode) {
                    clearAll();
                }
            } else {
                if (menuMode) {
                    clearAll();
                }
            }
            menuMode = menu;
            return this;
        }

        CommandRecorder getCommandRecorder() {
            return commandRecorder;
        }

        EditMainRecorder getMainRecorder() {
            return mainRecorder;
        }

        /**
         * The listener reads commandRecorder only when a menu record is added later, after the
         * constructor has assigned it below.
         */
        private Recorders(String editorId) {
            mainRecorder = new EditMainRecorder(editorId);
            EditMenuRecorder.OnRecordListener listener = new EditMenuRecorder.OnRecordListener() {
                @Override
                public String onAddRecord(String key) {
                    // Only the key "menu", the name given to menuRecorder below, gets a saved
                    // operation file; any other key returns "", so the menu recorder adds nothing.
                    if (TextUtils.equals(MENU, key)) {
                        return commandRecorder.saveOperationFile(true);
                    }
                    return "";
                }
            };
            menuRecorder = new EditMenuRecorder("menu");
            menuRecorder.setOnRecordListener(listener);
            commandRecorder = new CommandRecorder(editorId);
        }
    }

    /**
     * Bundles keyed by editor id; getRecorders adds them, and removeRecorder and clearAll remove
     * them.
     */
    private final ArrayMap<String, Recorders> recordersMap = new ArrayMap<>();

    /**
     * An unknown id gets a new bundle that is stored, so even a query such as canUndo creates one.
     */
    private Recorders getRecorders(String editorId) {
        if (TextUtils.isEmpty(editorId)) {
        }
        Recorders recorders = recordersMap.get(editorId);
        if (recorders == null) {
            recorders = new Recorders(editorId);
            recordersMap.put(editorId, recorders);
        }
        return recorders;
    }

    public static EditRecordsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void startRecord(String editorId) {
        getRecorders(editorId).startRecord(true);
    }

    public void addMenuRecord(String editorId, Object o) {
        getRecorders(editorId).addRecord(true, o);
    }

    public void addCommand(String editorId) {
        addCommand(editorId, null);
    }

    public void addCommand(String editorId, Object o) {
        getRecorders(editorId).addRecord(false, o);
    }

    public void applyEffect(String editorId, Fx effect) {
        EffectBridge.bindCommandRecorder(getRecorders(editorId).commandRecorder, effect);
    }

    public RecordInfo undoMenu(String editorId) {
        return getRecorders(editorId).setMenuMode(true).undo();
    }

    public RecordInfo undo(String editorId) {
        return getRecorders(editorId).setMenuMode(false).undo();
    }

    /**
     * Releases every bundle before dropping them all; drafts are deleted only when deleteDrafts is
     * true.
     */
    public void clearAll(boolean deleteDrafts) {
        if (recordersMap.size() > 0) {
            for (int i = 0; i < recordersMap.size(); i++) {
                Recorders recorders = recordersMap.valueAt(i);
                if (recorders != null) {
                    recorders.release();
                }
            }
            recordersMap.clear();
        }
        if (deleteDrafts) {
            DraftManager.getInstance().deleteAllDrafts();
        }
    }

    public void clearRecorder(String editorId) {
        getRecorders(editorId).clearAll();
    }

    /**
     * Sets no mode, so it answers for whichever history the last call that set a mode chose.
     */
    public boolean canUndo(String editorId) {
        return getRecorders(editorId).canUndo();
    }

    public boolean canRedo(String editorId) {
        // Setting main mode here also clears any menu records.
        return getRecorders(editorId).setMenuMode(false).canRedo();
    }

    public boolean hasUndo(String editorId) {
        return getRecorders(editorId).setMenuMode(false).hasUndo();
    }

    public boolean canUndoMenu(String editorId) {
        return getRecorders(editorId).setMenuMode(true).canUndo();
    }

    public boolean canRedoMenu(String editorId) {
        return getRecorders(editorId).setMenuMode(true).canRedo();
    }

    public boolean hasUndoMenu(String editorId) {
        return getRecorders(editorId).setMenuMode(true).hasUndo();
    }

    public void clearCommands(String editorId) {
        getRecorders(editorId).clearDrafts();
    }

    public RecordInfo redoMenu(String editorId) {
        return getRecorders(editorId).setMenuMode(true).redo();
    }

    public RecordInfo redo(String editorId) {
        return getRecorders(editorId).setMenuMode(false).redo();
    }

    /**
     * Releases the bundle if one exists; the editor's draft directory is deleted only when
     * removeDrafts is true.
     */
    public void removeRecorder(String editorId, boolean removeDrafts) {
        Recorders recorders = recordersMap.remove(editorId);
        if (recorders != null) {
            recorders.release();
        }
        if (removeDrafts) {
            DraftManager.getInstance().deleteDraftDir(editorId);
        }
    }

    public void clearMain(String editorId) {
        getRecorders(editorId).clearMain();
    }

    // The mosaic tool's calls: a stroke is a menu record, saving makes the menu's records one
    // command of the editor, clearing drops the editor's records.
    public void addRecord(String editorId) {
        addMenuRecord(editorId, null);
    }

    public void saveRecords(String editorId) {
        // Adds a main record with null data without changing the mode.
        addCommand(editorId);
    }

    public void clearRecords(String editorId) {
        clearRecorder(editorId);
    }

    private EditRecordsManager() {
    }

    /**
     * The single instance is created when getInstance first loads this holder class.
     */
    private static final class InstanceHolder {
        private static final EditRecordsManager INSTANCE = new EditRecordsManager();
    }
}
