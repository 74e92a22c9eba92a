/*
 * Holds typed references to the views of the layout_debug_audio_data_collect layout, whose root is
 * a LinearLayout, so callers can reach its edit fields, seek bar, header and text views without
 * their own findViewById calls. The one-argument inflate delegates to the three-argument inflate,
 * which inflates the layout and hands the root to bind. bind looks up each child by ID in a fixed
 * order and builds the instance through the private constructor. Every method first reads the
 * static $surgeonFlag; when InstrumentAPI.support accepts it with that method's key, the method
 * returns whatever surgeon$dispatch gives back and skips its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class LayoutDebugAudioDataCollectBinding implements ViewBinding {
    /**
     * Read at the top of every method and passed to InstrumentAPI.support together with a
     * per-method key; being static, one value governs all instances of this binding.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView download;
    @NonNull
    public final EditText editUrl;
    @NonNull
    public final EditText etAccessKeyId;
    @NonNull
    public final EditText etAccessKeySecret;
    @NonNull
    public final EditText etEndpoint;
    @NonNull
    public final EditText etUploadAddress;
    @NonNull
    public final TextView fileName;
    @NonNull
    public final TYHeader header;
    @NonNull
    public final TextView playingTime;
    @NonNull
    public final SeekBar seekBar;
    /**
     * Private and exposed only through getRoot; bind fills it with the same view it searched, cast
     * to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView totalTime;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvPlay;
    @NonNull
    public final TextView upload;

    /**
     * Private so instances come only from bind, which has already checked each of the fourteen
     * views for null; the constructor stores them without further checks.
     */
    private LayoutDebugAudioDataCollectBinding(@NonNull LinearLayout rootView, @NonNull TextView download, @NonNull EditText editUrl, @NonNull EditText etAccessKeyId, @NonNull EditText etAccessKeySecret, @NonNull EditText etEndpoint, @NonNull EditText etUploadAddress, @NonNull TextView fileName, @NonNull TYHeader header, @NonNull TextView playingTime, @NonNull SeekBar seekBar, @NonNull TextView totalTime, @NonNull TextView tvContent, @NonNull TextView tvPlay, @NonNull TextView upload) {
        this.rootView = rootView;
        this.download = download;
        this.editUrl = editUrl;
        this.etAccessKeyId = etAccessKeyId;
        this.etAccessKeySecret = etAccessKeySecret;
        this.etEndpoint = etEndpoint;
        this.etUploadAddress = etUploadAddress;
        this.fileName = fileName;
        this.header = header;
        this.playingTime = playingTime;
        this.seekBar = seekBar;
        this.totalTime = totalTime;
        this.tvContent = tvContent;
        this.tvPlay = tvPlay;
        this.upload = upload;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // The receiver goes in as the only element of the argument array, and the dispatched
        // result is cast to LinearLayout, so any other type fails here with ClassCastException.
        if (InstrumentAPI.support(surgeon, "-1159263897")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-1159263897", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutDebugAudioDataCollectBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1665859008")) {
            return (LayoutDebugAudioDataCollectBinding) surgeon.surgeon$dispatch("-1665859008", new Object[]{inflater});
        }
        // With no parent and no attaching, the root gets no layout params from a container and is
        // returned detached.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LayoutDebugAudioDataCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1361677171")) {
            // Boolean.valueOf boxes the flag so all three arguments fit in one Object array.
            return (LayoutDebugAudioDataCollectBinding) surgeon.surgeon$dispatch("-1361677171", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Passing false keeps the inflater from attaching; with a non-null parent it still uses
        // that parent to build the root's layout params. Because the inflater is never told to
        // attach, it returns the layout's own root rather than the parent, which is what bind
        // expects.
        View root = inflater.inflate(R.layout.layout_debug_audio_data_collect, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true, since addView is
            // called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDebugAudioDataCollectBinding bind(@NonNull View rootView) {
        String missingId;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-3108396")) {
            return (LayoutDebugAudioDataCollectBinding) surgeon.surgeon$dispatch("-3108396", new Object[]{rootView});
        }
        // id always holds the ID of the lookup in progress, so when one returns null the nested
        // ifs fall through to the throw with id still naming that view. For example, if download
        // and edit_url are found but et_access_key_id is not, id equals R.id.et_access_key_id at
        // the throw and no later view is looked up.
        int id = R.id.download;
        TextView download = (TextView) ViewBindings.findChildViewById(rootView, R.id.download);
        if (download != null) {
            id = R.id.edit_url;
            EditText editUrl = (EditText) ViewBindings.findChildViewById(rootView, R.id.edit_url);
            if (editUrl != null) {
                id = R.id.et_access_key_id;
                EditText etAccessKeyId = (EditText) ViewBindings.findChildViewById(rootView, R.id.et_access_key_id);
                if (etAccessKeyId != null) {
                    id = R.id.et_access_key_secret;
                    EditText etAccessKeySecret = (EditText) ViewBindings.findChildViewById(rootView, R.id.et_access_key_secret);
                    if (etAccessKeySecret != null) {
                        id = R.id.et_endpoint;
                        EditText etEndpoint = (EditText) ViewBindings.findChildViewById(rootView, R.id.et_endpoint);
                        if (etEndpoint != null) {
                            id = R.id.et_upload_address;
                            EditText etUploadAddress = (EditText) ViewBindings.findChildViewById(rootView, R.id.et_upload_address);
                            if (etUploadAddress != null) {
                                id = R.id.file_name;
                                TextView fileName = (TextView) ViewBindings.findChildViewById(rootView, R.id.file_name);
                                if (fileName != null) {
                                    id = R.id.header;
                                    TYHeader header = (TYHeader) ViewBindings.findChildViewById(rootView, R.id.header);
                                    if (header != null) {
                                        id = R.id.playing_time;
                                        TextView playingTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.playing_time);
                                        if (playingTime != null) {
                                            id = R.id.seek_bar;
                                            SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, R.id.seek_bar);
                                            if (seekBar != null) {
                                                id = R.id.total_time;
                                                TextView totalTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.total_time);
                                                if (totalTime != null) {
                                                    id = R.id.tv_content;
                                                    TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_content);
                                                    if (tvContent != null) {
                                                        id = R.id.tv_play;
                                                        TextView tvPlay = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_play);
                                                        if (tvPlay != null) {
                                                            id = R.id.upload;
                                                            TextView upload = (TextView) ViewBindings.findChildViewById(rootView, R.id.upload);
                                                            if (upload != null) {
                                                                // Reached only when all fourteen lookups succeeded;
                                                                // rootView must itself be a LinearLayout or this
                                                                // cast throws ClassCastException.
                                                                return new LayoutDebugAudioDataCollectBinding((LinearLayout) rootView, download, editUrl, etAccessKeyId, etAccessKeySecret, etEndpoint, etUploadAddress, fileName, header, playingTime, seekBar, totalTime, tvContent, tvPlay, upload);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the full name in package:type/entry form, so the message
        // identifies the first missing view; it throws Resources.NotFoundException if the ID is
        // unknown to these resources.
        missingId = rootView.getResources().getResourceName(id);
        // A missing view ends the bind with an exception instead of a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
