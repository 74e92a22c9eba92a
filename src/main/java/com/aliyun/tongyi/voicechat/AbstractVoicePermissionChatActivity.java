/*
 * Builds a voice chat page's binding and view model by reflection from the subclass's type
 * arguments, then gates the page on the microphone permission. onCreate inflates the binding, gets
 * the view model from a provider scoped to this activity, sets the content, registers with
 * EventBus and calls observeData. Only after all of that does it check the permission, so the
 * subclass's observers are in place before agreePermission can run. onRequestPermissionsResult
 * completes the request path, and onDestroy undoes the EventBus registration.
 */
package com.aliyun.tongyi.voicechat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.base.TYBaseActivity;
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * A voice chat page: its content is the view binding named by its first type argument, its view
 * model the second. The page asks for the microphone first; agreePermission runs once it is
 * granted (isPermissionGran is then true), refusePermission when it is refused.
 */
public abstract class AbstractVoicePermissionChatActivity<B extends ViewBinding, VM extends VoiceChatViewModel> extends TYBaseActivity {
    /**
     * Ties the permission result back to this page's own request; results with any other code are
     * ignored in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 1001;

    public B binding;
    public VM viewModel;
    protected boolean isPermissionGran = false;

    public abstract void observeData();

    protected abstract void agreePermission();

    protected abstract void refusePermission();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Calls the static inflate(LayoutInflater) that generated view binding classes
            // declare; invoke takes null as the receiver because the method is static, and a
            // missing method ends up as the IllegalStateException below.
            binding = (B) typeArgument(ViewBinding.class)
                    .getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The cast holds because typeArgument only returns a class assignable to
        // VoiceChatViewModel; the provider keeps one instance per activity across configuration
        // changes.
        viewModel = (VM) new ViewModelProvider(this).get((Class<? extends ViewModel>) typeArgument(VoiceChatViewModel.class));
        setContentView(binding.getRoot());
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must precede the permission check, since agreePermission may be called synchronously a
        // few lines below when the permission is already granted.
        observeData();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            isPermissionGran = true;
            agreePermission();
        } else {
            // The answer arrives later through onRequestPermissionsResult; isPermissionGran stays
            // false until then.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_RECORD_AUDIO) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as refused; only the
        // first entry is read because only RECORD_AUDIO is requested.
        isPermissionGran = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (isPermissionGran) {
            agreePermission();
        } else {
            refusePermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The first class given as a type argument, up this page's class chain, that is a base. */
    private Class<?> typeArgument(Class<?> base) {
        // Example: for Page extends AbstractVoicePermissionChatActivity<PageBinding,
        // PageViewModel>, the first step already sees both arguments, so a ViewBinding base yields
        // PageBinding and a VoiceChatViewModel base yields PageViewModel.
        Class<?> cls = getClass();
        while (cls != null) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    // Type variables are not Class instances, so an argument still written as B is
                    // skipped and the search moves on.
                    if (arg instanceof Class && base.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        // Reached when no concrete matching argument exists up the chain, such as a raw subclass;
        // thrown during onCreate.
        throw new IllegalStateException("No " + base.getSimpleName() + " type argument on " + getClass().getName());
    }
}
