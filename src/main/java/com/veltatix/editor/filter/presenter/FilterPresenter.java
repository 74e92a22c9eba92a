/*
 * Applies, changes and reverts a single image filter on the current effect editor, found by its
 * "filter" tag, and reports the outcome to the filter view. The filter present at construction is
 * kept in currentEffect so that a cancelled confirm can put it back. currentCommand tracks the
 * filter applied most recently, so intensity changes and reports reach it. Each editing path first
 * checks that a current editor exists and otherwise does nothing; applying a filter and changing
 * its intensity both end with updateEditor to refresh the result.
 */
package com.veltatix.editor.filter.presenter;

import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.common.asset.AssetsManager;
import com.veltatix.editor.common.asset.bean.AssetInfo;
import com.veltatix.editor.filter.bean.FilterTemplateData;
import com.veltatix.editor.filter.interf.FilterContract;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.operation.command.VideoFxCommand;

import java.util.HashMap;
import java.util.List;

public class FilterPresenter extends FilterContract.FilterPresenter {

    /**
     * Captured once when the presenter is built; confirm(false) restores this filter and then
     * clears it, so a second cancel adds nothing.
     */
    private EffectFx currentEffect = findFilterFx();
    /**
     * Filter whose intensity updateFilterIntensity changes and reportCurrentFilter reports;
     * applyFilter and onRecordApplied set it or clear it.
     */
    private VideoFxCommand currentCommand;

    private EffectFx findFilterFx() {
        EffectEditor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (currentEditor == null) {
            return null;
        }
        return currentEditor.getEffectByTag("filter");
    }

    @Override
    public void onRecordApplied(Object result) {
        EffectEditor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();

        if (currentEditor == null) {
            return;
        }

        EffectFx filterEffect = findFilterFx();
        currentCommand = (VideoFxCommand) filterEffect;

        if (filterEffect != null) {
            getView().updateState(filterEffect.getEffectName(), filterEffect.getFilterIntensity());
        } else {
            getView().updateState(null, 0);
        }
    }

    @Override
    public void updateFilterIntensity(float value) {
        EffectEditor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (currentEditor == null) {
            return;
        }
        // When no command is known yet, it is looked up by tag; an effect that is not a
        // VideoFxCommand leaves the intensity unchanged, though the editor is still refreshed.
        if (currentCommand == null) {
            EffectFx fx = currentEditor.getEffectByTag("filter");
            if (fx instanceof VideoFxCommand) {
                currentCommand = (VideoFxCommand) fx;
            }
        }

        if (currentCommand != null) {
            currentCommand.setFilterIntensityCmd(value);
        }
        EffectEditorManager.getInstance().updateEditor(currentEditor, 0L);
    }

    @Override
    public void downloadFilterItem(AssetInfo effectInfo, int currentPos) {
        AssetsManager.getInstance().downloadAsset(effectInfo, true, new AssetsManager.DownloadListener(currentPos) {
            @Override
            public void onComplete() {
                getView().onDownloadStart((Integer) data);
            }

            @Override
            public void onDownloaded(AssetInfo assetInfo) {
                getView().onDownloadFinish((Integer) data);
            }

            @Override
            public void onError2(String errorMsg) {
                getView().onDownloadError((Integer) data);
            }
        });
    }

    @Override
    public void requestSelectPosition() {
        EffectEditor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();

        if (currentEditor == null) {
            return;
        }

        EffectFx filterEffect = findFilterFx();
        FilterContract.FilterPosition position = null;
        if (filterEffect != null) {
            position = new FilterContract.FilterPosition();
            position.filterIntensity = filterEffect.getFilterIntensity();
            position.effectName = filterEffect.getEffectName();
        }
        getView().onSelectPositionCallback(position);
    }

    /**
     * load filters templates
     */
    @Override
    public void loadFilterTemplates() {
        loadTemplateData(new FilterContract.OnResultCallBack() {
            @Override
            public void onSuccess(List<FilterTemplateData> callBack) {
                getView().onDataCallBack(callBack);
            }

            @Override
            public void onError(String msg) {
                getView().onDataCallBackError(msg);
            }
        });
    }

    @Override
    public void loadTemplateData(FilterContract.OnResultCallBack callBack) {
        List<FilterTemplateData> filterTemplateData = PictureEditorHostService.getInstance().getFilterTemplateCmsData();
        callBack.onSuccess(filterTemplateData);
    }

    @Override
    public boolean applyFilter(AssetInfo effectName, int position, float intensity) {
        EffectEditor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (currentEditor == null) {
            return false;
        }
        NvSize size = currentEditor.getResourceSize();
        if (size == null) {
            return false;
        }
        //移除已经存在的滤镜
        VideoFxCommand currentCommand = (VideoFxCommand) currentEditor.getEffectByTag("filter");
        if (currentCommand != null) {
            currentEditor.removeEffect(currentCommand);
        } else if (effectName == null) {
            return false;
        }
        //添加滤镜
        if (effectName != null) {
            // The effect is sized to the resource's width and height; if adding it fails, nothing
            // is tagged or reported, but the view is still told the click finished.
            VideoFxCommand effect = (VideoFxCommand) currentEditor.addPackageEffect(effectName.getPackageId(), new EffectRational(size.getWidth(), size.getHeight()));
            if (effect != null) {
                effect.setTagCmd("filter");
                effect.setFilterIntensityCmd(intensity);
                this.currentCommand = effect;
                reportFilter(effect);
            }
            // The VIP flag follows the requested asset whether or not adding the effect succeeded.
            if (effectName.isSVip()) {
                sVip =true;
            } else {
                sVip = false;
            }

        } else {
            reportFilter(null);
            this.currentCommand = null;
        }
        //更新编辑器
        EffectEditorManager.getInstance().updateEditor(currentEditor, 0L);
        getView().onHandleFilterItemClickedFinished(effectName);
        return true;
    }

    public void reportFilter(VideoFxCommand effect) {
        // Sends the filter's name and intensity as a span. The intensity is the float's string
        // form, so 0.8f becomes "0.8", and a null effect sends an empty id with "0".
        HashMap<String, String> map = new HashMap<>();
        String id = "";
        String value = "0";
        if (effect != null) {
            id = effect.getEffectName();
            value = effect.getFilterIntensity() + "";
        }
        map.put("id", id);
        map.put("value", value);
        SpanUtils.addFilterSpan(map);
    }

    @Override
    public void redoRecords() {
        super.redoRecords();
        SpanUtils.addRedoSpan("filter");
    }

    public void reportCurrentFilter() {
        reportFilter(currentCommand);
    }

    @Override
    public void undoRecords() {
        super.undoRecords();
        SpanUtils.addUndoSpan("filter");
    }

    /**
     * Confirm whether to save the current editing status.
     * @param isSave true to keep the changes, false to restore the original filter
     */
    @Override
    public void confirm(boolean isSave) {
        if (!isSave) {
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            if (editor == null) {
                return;
            }
            EffectFx filterEffect = findFilterFx();
            if (filterEffect != null) {
                editor.removeEffect(filterEffect);
            }
            if (currentEffect != null) {
                NvSize size = editor.getResourceSize();
                // Without a resource size the restore stops here, which also skips the refresh,
                // the close span and the base confirm.
                if (size == null) {
                    return;
                }
                EffectFx effect = editor.addPackageEffect(currentEffect.getEffectName(), new EffectRational(size.getWidth(), size.getHeight()));
                if (effect != null) {
                    effect.setFilterIntensity(currentEffect.getFilterIntensity());
                    effect.setTag(currentEffect.getTag());
                }
                currentEffect = null;
            }
            if (isInnerEdit()) {
                EffectEditorManager.getInstance().updateEditor(editor, 0L);
            }
            SpanUtils.addCloseSpan("filter");
        } else {
            SpanUtils.addSaveSpan("filter");
        }
        super.confirm(isSave);
    }

    /**
     * Set from the asset in applyFilter and left unchanged when a filter is only removed.
     */
    private boolean sVip = false;
    public void setSVip(boolean sVip) {
        this.sVip=sVip;
    }

    public boolean isSVip() {
        return this.sVip;
    }
}
