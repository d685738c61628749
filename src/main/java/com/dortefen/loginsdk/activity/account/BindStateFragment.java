/*
 * Shows the signed-in user's avatar, nickname and username together with QQ, Wx and phone bind
 * state in one ListView, and starts the bind and avatar-change flows from it. Each onResume runs
 * LoadBindInfoTask, which fetches user info in the background, writes it into LoginPrefs,
 * UserCenter and the row objects, and then tells BindAdapter to redraw. Bind buttons carry numeric
 * codes as tags, and onClick sends each code to SocialBindController or to another activity.
 * Results come back through onActivityResult, which also runs the avatar chain from album or
 * camera to crop to upload. The row objects are shared state: the task and refreshView change
 * them, and the adapter's holders read them.
 */
package com.dortefen.loginsdk.activity.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.InputValidator;
import com.dortefen.loginsdk.fragment.personal.CircleImageView;
import com.dortefen.loginsdk.grant.GrantManager;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.login.image.ImageLoader;
import com.dortefen.loginsdk.login.store.UserDataStore;
import com.dortefen.loginsdk.model.BasicInfo;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.model.task.TaskManager;
import com.dortefen.loginsdk.service.ServiceHandler;
import com.dortefen.loginsdk.upload.UploadFile;
import com.dortefen.loginsdk.utils.ImageLoaderUtils;
import com.dortefen.loginsdk.utils.OfflineAlertUtils;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.device.DeviceUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.utils.prefs.PasswordStore;
import com.dortefen.loginsdk.views.TakeAndSelectPicDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.dialog.DialogBuilder;
import com.dortefen.loginsdk.wxapi.WXCallbackEntryActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as the click listener for every bind and unbind button in the list, and as the back-press
 * listener of its host BindStateActivity.
 */
public class BindStateFragment extends Fragment implements View.OnClickListener, BindStateActivity.OnBackPressedListener {
    static final String TAG = BindStateFragment.class.getSimpleName();
    private ImageButton backButton;
    /**
     * This same list instance is handed to BindAdapter, so changes to these rows show up after
     * notifyDataSetChanged without rebuilding the adapter.
     */
    private ArrayList<BindItem> items;
    private ListView listView;
    private BindAdapter adapter;
    /**
     * Holds the fetch currently in flight, if any; loadBindInfo replaces it and onDestroy cancels
     * it.
     */
    private LoadBindInfoTask bindInfoTask;
    private SocialBindController bindPresenter;//第三方登录绑定逻辑的presenter
    boolean resumed;

    /**
     * ListView keeps recycled views per type, so every viewType below must be smaller than this
     * count; the four types use 0 to 3.
     */
    private static final int VIEW_TYPE_COUNT = 4;
    private static final int VIEW_TYPE_USER_INFO = 0;
    private static final int VIEW_TYPE_BIND = 1;
    private static final int VIEW_TYPE_DIVIDER = 2;
    private static final int VIEW_TYPE_HEADIMG = 3;

    /**
     * 截取图片头像的的requestCode
     */
    private static final int REQUEST_CROP_HEAD = 72;
    /**
     * 昵称的requestCode
     */
    static final int REQUEST_NICKNAME = 73;
    /**
     * onActivityResult branches on these request codes (70, 71, 72, 73 and 101), so they must stay
     * distinct from one another.
     */
    private static final int REQUEST_WX_LOGIN = 101;


    /**
     * Read both by LoadBindInfoTask and by the head row holder to decide whether to overwrite the
     * avatar shown.
     */
    boolean headPending;
    /** 从相册选择头像的requestCode */
    static final int REQUEST_PICK_IMAGE = 70;
    /** 从照相机拍照获取头像的requestCode */
    static final int REQUEST_TAKE_PHOTO = 71;
    /**
     * Has the same value as Activity.RESULT_OK, so the result checks in onActivityResult accept a
     * normal success.
     */
    private static final int RESULT_OK_CODE = -1;
    private TextItem nicknameItem, usernameItem;
    private HeadItem headItem;
    TakeAndSelectPicDialog picDialog;
    /**
     * The camera branch of onActivityResult crops this file only if it is non-null and exists on
     * disk.
     */
    File photoFile = null;
    private HeadImageUploader headUploader = null;
    private String userId;
    private String token;
    private Bundle arguments;
    /**
     * Stays -1 until onCreateView reads the "defaultHeadId" argument; the head holder shows it
     * when no avatar URL is stored.
     */
    private int defaultHeadRes = -1;

    /**
     * Kept as fields so refreshView and LoadBindInfoTask can flip their bound flags directly
     * without searching the item list.
     */
    private BindEntry wxEntry, qqEntry, phoneEntry;
    private ImageLoader headImageLoader;

    private View logoutFooter = null;

    //接收绑定回调的handler
    private ServiceHandler bindCallback = new BindStateHandler(this);

    RequestLoadingDialog loadingDialog;
    RequestLoadingDialog retryDialog;
    boolean needRefresh;

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    private RequestLoadingDialog.OnButtonClickListener retryButtonListener = new LoadingDialogListener(this);

    private RequestLoadingDialog.OnBackListener retryBackListener = new LoadingDialogBackListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.loginsdk_account_login_bind_state, container,
                false);

        // 取指示userId所对应的默认头像的值
        arguments = getArguments();
        // getArguments() must be non-null here; if the key is missing, the built-in default head
        // drawable is used.
        defaultHeadRes = arguments.getInt("defaultHeadId",
                R.drawable.personal_user_default_head);

        // The presenter is built before any rows, because the bind buttons it serves call onClick,
        // which uses it.
        bindPresenter = new SocialBindController(getActivity(), bindCallback);
        bindPresenter.setRefreshListener(new RefreshCallback(this));
        retryDialog = new RequestLoadingDialog(getActivity());
        retryDialog.setOnButtonClickListener(retryButtonListener);
        retryDialog.setOnBackListener(retryBackListener);

        backButton = (ImageButton) view.findViewById(R.id.title_left_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.login_userinfo);

        listView = (ListView) view.findViewById(R.id.bindstate_listview);
        items = new ArrayList<>();
        //三个绑定方式的bindItem实例
        qqEntry = new BindEntry(VIEW_TYPE_BIND, "QQ", R.drawable.loginsdk_bind_qq, LoginPrefs.isQQBound(), 50, 59,false);
        wxEntry = new BindEntry(VIEW_TYPE_BIND, "微信", R.drawable.loginsdk_bind_wx, LoginPrefs.isWxBound(), 51, 58,false);
        phoneEntry = new BindEntry(VIEW_TYPE_BIND,"手机号码",R.drawable.loginsdk_bind_tel,LoginPrefs.isPhoneBound(),53,56,true);

        // The cached flag lets the adapter show bind buttons at once with the stored bound flags,
        // before the network fetch returns.
        boolean bindInfoLoaded = LoginPrefs.isBindInfoLoaded();
        // Header rows go in first, so the positions are 0 avatar, 1 nickname, 2 username, 3
        // divider, 4 QQ, 5 Wx and 6 phone.
        initItems();
        DividerItem divider = new DividerItem(VIEW_TYPE_DIVIDER);
        items.add(divider);
        items.add(qqEntry);
        items.add(wxEntry);
        items.add(phoneEntry);
        // Inflated with listView as parent only for layout parameters; it is attached below
        // through addFooterView, ahead of setAdapter as older ListView versions require.
        logoutFooter = inflater.inflate(R.layout.loginsdk_bind_state_logout_btn, listView, false);
        adapter = new BindAdapter(getActivity(), items, bindInfoLoaded);
        listView.setOnItemClickListener(itemClickListener);
        listView.addFooterView(logoutFooter);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.loginsdk_personal_list_selector);
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        return view;

    }


    @Override
    public void onResume() {
        super.onResume();
        // userId and token are refreshed before loadBindInfo, which passes these fields to the
        // task.
        userId = UserDataStore.getUserId(getActivity()
                .getApplicationContext());
        token = UserCenter.getInstance(getActivity()).getToken();
        loadBindInfo();
        // Flags set on every resume; needRefresh is set here and again in onBackPressed.
        resumed = true;
        needRefresh = true;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 更新头像
     */
    void updateHead(Uri uri) {
        // The empty state string is ignored by the HEAD branch of refreshView.
        refreshView(RefreshType.HEAD, "", uri);
    }

    /**
     * 更新昵称
     */
    private void updateNickname() {
        refreshView(RefreshType.NICKNAME, "", null);
    }

    /**
     * 在绑定页面根据绑定信息返回来更新各方式绑定状态
     * @param state
     */
    public void updateBindState(final String state) {
            // A null or empty state changes nothing and skips the redraw.
            if ((!TextUtils.isEmpty(state))) {
                refreshView(RefreshType.BINDSTATE, state, null);
            }
    }


    /**
     * Changes only the row that matches type, then redraws the whole list; ALL reaches the default
     * branch and only redraws.
     */
    private void refreshView(RefreshType type, String state, Uri uri) {
        switch (type){
            case HEAD:
                // With no new URI the avatar falls back to the head URL stored in UserCenter.
                if (uri == null) {
                    headItem.headUri = Uri.parse(UserCenter.getInstance(getActivity()).getHeadUrl());
                } else {
                    headItem.headUri = uri;
                }
                break;
            case NICKNAME:
                nicknameItem.value = UserCenter.getInstance(getActivity()).getNickname();
                break;
            case BINDSTATE:
                // Each recognised state reads its flag again from LoginPrefs rather than trusting
                // the caller; unrecognised strings leave every flag as it was.
                if ("qq".equals(state)) {
                    qqEntry.bound = LoginPrefs.isQQBound();
                } else if ("weixin".equals(state)) {
                    wxEntry.bound = LoginPrefs.isWxBound();
                    Logger.logTagged("SSOLoginController","refreshView  mWxEntity.mIsBind= "+wxEntry.bound);

                } else if ("sina".equals(state)) {
                } else if ("tel".equals(state)) {
                    phoneEntry.bound = LoginPrefs.isPhoneBound();
                }
                break;
            default:break;

        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 绑定、解绑第三方的总回调
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Without a network connection no button does anything beyond this toast.
        if (!DeviceUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
        }else {
            // The tag is the Integer set in BindHolder.bindData from the entry's bindCode or
            // unbindCode; for example, the Wx bind button carries 51 and lands in the second case.
            int type = (Integer) view.getTag();
            switch (type) {
//              绑定qq
                case 50:
                    LegoClientLog.writeClientLog(getActivity(), "loginpersonal", "qqbind", LoginConstants.source);
                    // handleSecurityRisk returns true when it has logged the user out, and the
                    // bind request is then dropped.
                    if(handleSecurityRisk()){
                        return;
                    }
                    bindPresenter.bindQQ();
                    break;
//              绑定微信
                case 51:
                    LegoClientLog.writeClientLog(getActivity(), "loginpersonal", "weixinbind", LoginConstants.source);
                    if(handleSecurityRisk()){
                        return;
                    }
                    // If the Wx app is absent the user is asked in a dialog instead of starting
                    // the Wx launch.
                    if (!InputValidator.isWXAppAvailable(getActivity().getApplicationContext())) {
                        showWxUninstallDialog();
                        return;
                    }
                    // On success the outcome arrives in onActivityResult under REQUEST_WX_LOGIN; a
                    // false return ends the flow here with a failure toast.
                    boolean launched = WXCallbackEntryActivity.
                            launch(getActivity(), REQUEST_WX_LOGIN);
                    if (!launched) {
                        ToastUtils.showToast(getActivity(),"微信绑定失败");
                        return;
                    }
                    break;
//              绑定新浪
                case 52:
                    LegoClientLog.writeClientLog(getActivity(), "loginpersonal", "sinabind", LoginConstants.source);
                    bindPresenter.bindSina();
                    if(handleSecurityRisk()){
                        return;
                    }
                    break;
//              绑定手机
                case 53:
                    LegoClientLog.writeClientLog(getActivity(), "loginpersonal", "mobilebind", LoginConstants.source);
                    if(handleSecurityRisk()){
                        return;
                    }
                    // Phone binding runs in its own activity, which is opened in "bind" mode.
                    PhoneBindOrUnbindActivity.start(getActivity(), "bind");
                    break;
//              解绑手机号码
                case 56:
                    // Code 56 is the phone entry's unbind code; this case writes only a log entry.
                    LegoClientLog.writeClientLog(getActivity(), "loginpersonal", "mobileunbind", LoginConstants.source);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * activityResult回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logTagged("BindstateFragment","onActivityResult");

        // The presenter sees every result first, so its own request codes are handled there; the
        // code below then handles this fragment's codes.
        if (bindPresenter != null) {
            bindPresenter.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_WX_LOGIN) {
            // The Wx authorisation code and its valid flag are read from PasswordStore after the
            // Wx screen returns.
            String code = PasswordStore.getWxCode(getActivity());
            boolean wxValid = PasswordStore.isWxAuthorized(getActivity());
            if (wxValid && !TextUtils.isEmpty(code)) {
                // The flag is cleared before binding, so the same stored code is not used for a
                // second bind on a later result.
                PasswordStore.setWxAuthorized(getActivity(), false);
                if (bindPresenter != null) {
                    bindPresenter.bindWx(code, "bind");
                }
            } else {
                ToastUtils.showToast(getActivity(),"微信绑定失败");
            }
            // Returning here keeps the Wx request code out of the switch below.
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK_CODE) {
                    Uri uri = data.getData();
                    // A result without a content URI is ignored and no crop starts.
                    if (uri == null) {
                        break;
                    }
                    startCrop(uri, 0, 0);
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK_CODE
                        && photoFile != null && photoFile.exists()) {
                    Uri uri = Uri.fromFile(photoFile);
                    // Request type 1 marks the camera as the source, so cancelling the crop
                    // reopens the camera instead of the album.
                    startCrop(uri, 0, 1);
                }
                break;
            case REQUEST_CROP_HEAD:
                if (resultCode == RESULT_OK_CODE) {
                    // This name matches the "output" extra set in startCrop, so it is the file the
                    // crop screen wrote.
                    File file = new File(
                            ImageLoaderUtils.getInstance().getImageDir(),
                            "tempHead.png");

                    if(file.exists()){
                        // The image is sent as form field "facebyte" with a generic binary content
                        // type; AvatarUploadCallback receives the outcome.
                        UploadFile uploadFile = new UploadFile(file.getName(), file,
                                "facebyte", "application/octet-stream", ".png");
                        headUploader = new HeadImageUploader(
                                getActivity());
                        headUploader.setUploadListener(new AvatarUploadCallback(this));
                        headUploader.upload(uploadFile,
                                LoginConstants.source,true);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED
                        && data != null) {
                    // "soucceType" echoes the extra startCrop put into the intent: 0 reopens the
                    // album, 1 reopens the camera, and -1 (absent) does nothing.
                    int requestType = data.getIntExtra("soucceType", -1);
                    if (requestType == 0) {
                        openAlbum();
                    }else if (requestType == 1) {
                        // 删除上一次截图的照片
                        File file = new File(
                                ImageLoaderUtils.getInstance().getImageDir(),
                                "takePhotoTemp.png");
                        // The previous camera capture is deleted before the camera opens again.
                        if(file.exists()){
                            ImageLoaderUtils.deleteFile(file);
                        }
                        openCamera();
                    }

                }
                break;
            case REQUEST_NICKNAME:
                if (resultCode == RESULT_OK_CODE) {
                    updateNickname();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 回收回调实例
     */
    @Override
    public void onDetach() {
        // Runs before super.onDetach, while the presenter still has its callback and tasks to
        // drop.
        if(bindPresenter != null){
            bindPresenter.detachCallback();
            bindPresenter.cancelTasks();
        }
        super.onDetach();
    }

    /**
     * Ends the host activity with RESULT_CANCELED.
     */
    final void finishBinding() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * 风险账号的处理（检查当前未启用）
     */
    private boolean handleSecurityRisk(){
        boolean handled = false;
        String errorType = null;
        if (false && !"".equals(errorType)
                && ("PHONE_BACK".equals(errorType) || "LOGOUT_HIGHRISK".equals(errorType))) {
            Toast.makeText(getActivity(), "您的账号存在安全风险，请重新登录", Toast.LENGTH_SHORT) .show();
            UserCenter.getInstance(getActivity()).logout();
            handled = true;
        }
        return handled;
    }


    /**
     * 根据实际情况展示手机号
     * @return
     */
    private String maskPhone() {
        // An 11-character number keeps its first three and last four characters, so "13812345678"
        // becomes "138****5678"; other lengths are returned as stored.
        String phone = LoginPrefs.getMobile();
        StringBuffer stringBuffer = new StringBuffer();
        if (phone != null && phone.length() == 11) {
            phone = stringBuffer.append(phone.substring(0, 3))
                    .append("****").append(phone.substring(7, 11)).toString();
        }else {
            phone = stringBuffer.append(phone).toString();
        }
        return phone;
    }



    /**
     * Reads current values from UserCenter; the avatar and nickname rows show an arrow, the
     * username row does not, and itemId 63 lets UserInfoHolder hide the username divider.
     */
    private void initItems() {
        headItem = new HeadItem(VIEW_TYPE_HEADIMG, "头像:　",
                Uri.parse(UserCenter.getInstance(
                        getActivity()).getHeadUrl()),
                true, 61);
        nicknameItem = new TextItem(
                VIEW_TYPE_USER_INFO,
                "昵称:　",
                UserCenter.getInstance(getActivity()).getNickname(), true,
                62);

        usernameItem = new TextItem(VIEW_TYPE_USER_INFO,
                "用户名:",
                UserCenter.getInstance(getActivity()).getUserName(), false, 63);
        items.add(headItem);
        items.add(nicknameItem);
        items.add(usernameItem);

    }

    /**
     * The dialog is created once and reused, and it is shown only when it is not already on
     * screen.
     */
    final void showPicDialog() {
        if (picDialog == null || !picDialog.isDialogShowing()) {
            if (picDialog == null) {
                picDialog = new TakeAndSelectPicDialog(getActivity(),
                        new PicSourceListener(
                                this));
            }
            picDialog.showDialog();
        }

    }


    final void openAlbum() {
        LegoClientLog.writeClientLog(getActivity(), "loginpersonal", "album",
                LoginConstants.source);

        // Only storage permission is asked for; AlbumPermissionCallback continues the album flow
        // once GrantManager reports the result.
        GrantManager.getInstance().requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new AlbumPermissionCallback(this));

    }


    final void openCamera() {
        LegoClientLog.writeClientLog(getActivity(), "loginpersonal", "takephoto",
                "58app-android");

        // The camera needs both camera and storage permission before CameraPermissionCallback can
        // take the photo.
        GrantManager.getInstance().requestPermissions(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new CameraPermissionCallback(this));


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are forwarded to GrantManager, which holds the callbacks registered in openAlbum
        // and openCamera.
        GrantManager.getInstance().notifyPermissionsChange(getActivity(), permissions, grantResults);
    }

    /**
     * Builds a square (1:1) crop request whose output is always tempHead.png in the image
     * directory, where the REQUEST_CROP_HEAD branch looks for it.
     */
    private void startCrop(Uri uri, int circleCrop, int requestType) {
        Intent intent = new Intent(getActivity(),
                CropImageActivity.class);
        // 指定源路径
        intent.putExtra("uri", uri.toString());
        // 指定是否进行圆形裁剪
        intent.putExtra("circleCrop", false);
        // 指定是否允许调整裁剪框的大小
        intent.putExtra("scaleUpIfNeeded", true);
        // 指定裁剪框的长宽比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 指定是否返回剪切后的图片数据
        intent.putExtra("returnData", false);
        // 指定data包含的数据
        intent.putExtra("soucceType", requestType);
        // 指定输出路径
        intent.putExtra(
                "output",
                Uri.fromFile(
                        new File(
                                ImageLoaderUtils.getInstance().getImageDir(),
                                "tempHead.png")).toString());
        // The result is handled in the REQUEST_CROP_HEAD branch of onActivityResult.
        startActivityForResult(intent, REQUEST_CROP_HEAD);
    }


    private void showWxUninstallDialog() {
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setTitle("提示").setMessage(R.string.wx_uninstall_remind)
                .setNegativeButton("否", new WxUninstallCancelListener(this))
                .setPositiveButton("是", new WxUninstallConfirmListener(this));
        Dialog dialog = builder.create();
        // The user can close the prompt by tapping outside it as well as with either button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 加载用户绑定信息部分
     */
    final void loadBindInfo() {
        // Any earlier fetch is cancelled first, so only the newest task updates the rows and the
        // loading dialog.
        if (bindInfoTask != null) {
            TaskManager.cancel(bindInfoTask);
            bindInfoTask = null;
        }
        bindInfoTask = new LoadBindInfoTask();
        bindInfoTask.executeConcurrently(userId, token);
    }
    /**
     * Cancels and forgets the current fetch; onDestroy calls it.
     */
    private void cancelBindInfoTask() {
        if (bindInfoTask != null) {
            TaskManager.cancel(bindInfoTask);
            bindInfoTask = null;
        }
    }
    @Override
    public boolean onBackPressed() {
        // Hides both dialogs when back is pressed, marks the list for refresh and always returns
        // false.
        if (loadingDialog != null) {
            loadingDialog.hideDialog();
        }
        if (retryDialog != null) {
            retryDialog.hideDialog();
        }
        needRefresh = true;
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops the avatar upload, releases the presenter, cancels the fetch and frees the image
        // loader, each only if it was created.
        super.onDestroy();
        if (headUploader != null) {
            headUploader.cancel();
        }
        if (bindPresenter != null) {
            bindPresenter.release(getActivity());
        }
        cancelBindInfoTask();
        if (headImageLoader != null) {
            headImageLoader.release();
            headImageLoader = null;
        }
    }

    /**
     * Selects which row refreshView updates; ALL updates none and only redraws.
     */
    enum RefreshType {
        HEAD,
        NICKNAME,
        BINDSTATE,
        ALL,
    }

    /**
     * 加载用户绑定各方式信息的获取
     */
    class LoadBindInfoTask extends ConcurrentAsyncTask<String, Void, BasicInfo> {

        /**
         * Stores an exception thrown on the background thread so that onPostExecute, on the UI
         * thread, can tell a failure from a reply.
         */
        private Exception e;
        /**
         * An inner class, so it reads and writes the fragment's rows, adapter and loadingDialog
         * directly.
         */
        final BindStateFragment fragment = BindStateFragment.this;

        private LoadBindInfoTask() {
        }

        @Override
        protected void onPreExecute() {
            // The dialog and its button listener are created on the first run only and then reused
            // on later runs.
            if (loadingDialog == null) {
                loadingDialog = new RequestLoadingDialog(
                        getActivity());

                loadingDialog
                        .setOnButtonClickListener(new BindInfoLoadingDialogListener(this));
            }
            loadingDialog.showLoading();
        }

        @Override
        protected BasicInfo doInBackground(String... params) {
            BasicInfo basicInfo = null;
            String userId = params[0];
            String token = params[1];
            try {
                // The request uses the device id and PPU stored in LoginPrefs; a thrown exception
                // leaves basicInfo null.
                basicInfo = PassportApi.getUserInfo(
                        LoginPrefs.getDeviceId(), LoginPrefs.getPpu());
            } catch (Exception ex) {
                e = ex;
            }
            return basicInfo;
        }

        @Override
        protected void onPostExecute(
                BasicInfo result) {
            // Nothing is updated once the fragment has no activity or the activity is finishing.
            if(getActivity()==null)return;
            if(getActivity().isFinishing()){
                return;
            }
            // Three cases count as failure: an exception, no result, or a non-zero result code.
            if(e != null || result == null || result.getCode() != 0){
                // The server replied with an error code; the loaded flag is cleared so a later
                // screen starts with bind buttons hidden.
                if (e == null && result != null) {
                    LoginPrefs.setBindInfoLoaded(false);
                    loadingDialog.hideDialog();
                    int errorCode = result.getCode();
                    switch (errorCode) {
                        // Code 40 shows the server message, logs out, clears every row and
                        // finishes the activity with RESULT_OK.
                        case 40:
                            ToastUtils.showToast(
                                            getActivity(),
                                            result.getMsg());

                            UserCenter.getInstance(
                                            getActivity())
                                    .logout();
                            qqEntry.bound = false;
                            wxEntry.bound = false;
                            phoneEntry.bound = false;
                            nicknameItem.value = "";
                            usernameItem.value = "";
                            headItem.headUri = Uri
                                    .parse(UserCenter
                                            .getInstance(
                                                    getActivity())
                                            .getHeadUrl());
                            adapter.notifyDataSetChanged();
                            getActivity().setResult(
                                    Activity.RESULT_OK);
                            getActivity().finish();
                            break;
                        // Code 999 only shows the server message; the screen stays open.
                        case 999:
                            ToastUtils.showToast(
                                    getActivity(),
                                    result.getMsg());
                            break;
                        default:
                            break;
                    }
                    // Runs after the switch for every non-zero code, including 40 and 999.
                    OfflineAlertUtils.logoutIfOffline(getActivity(), result.getCode(),
                                    result.getMsg());
                } else {
                    // With an exception or no result, the loading dialog turns into a retry prompt
                    // whose buttons BindInfoLoadingDialogListener handles.
                    loadingDialog
                            .showDialog(
                                    "",
                                    "绑定信息获取失败，是否重试?",
                                    "重试", "取消");
                }
                return;
            }
            // Code 0: the dialog is closed and the rows are synchronised from the result.
            loadingDialog.hideDialog();
            // A successful reply without data disables binding, so the bind buttons and state
            // labels are hidden.
            if (result.getData() != null) {
                LoginPrefs.setBindInfoLoaded(true);
                // The head URL is saved to LoginPrefs, which the head holder reads when it binds;
                // an empty or null URL is stored as "".
                if (result.getHeadUrl() != null && !"".equals(result.getHeadUrl())) {
                     LoginPrefs.setHeadUrl(result.getHeadUrl());
                    if (!headPending) {
                        headItem.headUri = Uri.parse(result.getHeadUrl());
                        headPending = false;
                    }
                } else {
                    LoginPrefs.setHeadUrl("");
                }
                // Nickname and username are updated only when non-empty, so an empty reply keeps
                // the values already shown.
                if (!TextUtils.isEmpty(result.getNickname())) {
                    UserCenter.getInstance(getActivity())
                            .setNickname(result.getNickname());
                    nicknameItem.value = result.getNickname();
                }
                if (!TextUtils.isEmpty(result.getUserName())) {
                    UserCenter.getInstance(getActivity())
                            .setUserName(result.getUserName());
                    usernameItem.value = result.getUserName();
                }
                // Flags without a row of their own are still written to LoginPrefs for other
                // screens to read.
                if (result.isSinaBound()) {
                    LoginPrefs.setSinaBound(true);
                } else {
                    LoginPrefs.setSinaBound(false);
                }
                if (result.hasPassword()) {
                    LoginPrefs.setHasPassword(true);
                } else {
                    LoginPrefs.setHasPassword(false);
                }
                if (result.isVerified()) {
                    LoginPrefs.setVerified(true);
                } else {
                    LoginPrefs.setVerified(false);
                }

                // Each flag is written to LoginPrefs and to its row, so a later refreshView that
                // reads LoginPrefs agrees with the list.
                if (result.isWxBound()) {
                    LoginPrefs.setWxBound(true);
                    wxEntry.bound = true;
                } else {
                    LoginPrefs.setWxBound(false);
                    wxEntry.bound = false;
                }
                if (result.isQQBound()) {
                    LoginPrefs.setQQBound(true);
                    qqEntry.bound = true;
                } else {
                    LoginPrefs.setQQBound(false);
                    qqEntry.bound = false;
                }
                if (result.isPhoneBound()) {
                    LoginPrefs.setPhoneBound(true);
                    // The mobile number is saved because maskPhone reads it from LoginPrefs when
                    // the phone row is drawn.
                    LoginPrefs.setMobile(result.getMobile());
                    phoneEntry.bound = true;
                }else {
                    LoginPrefs.setPhoneBound(false);
                    LoginPrefs.setMobile("");
                    phoneEntry.bound = false;
                }
                // Enables the bind buttons now that the bound flags are current.
                adapter.setBindEnabled(true);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setBindEnabled(false);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 作为listview的adapter数据item实体
     */
    private class BindItem {
        public BindItem(int viewType) {
            this.viewType = viewType;
        }

        public int viewType;
    }

    /**
     * listview头像
     */
    private class HeadItem extends BindItem {
        public String title;
        public Uri headUri;
        public boolean arrowVisible;
        public int itemId;

        public HeadItem(int viewType, String title, Uri uri, boolean arrowVisible, int itemId) {
            super(viewType);
            headUri = uri;
            this.arrowVisible = arrowVisible;
            this.itemId = itemId;
            this.title = title;
        }

    }

    /**
     * 绑定实体
     */
    private class BindEntry extends BindItem {
        String name;
        int iconRes;
        /**
         * Boxed, and unboxed in BindHolder.bindData, so it must hold a value before the row is
         * drawn.
         */
        Boolean bound;

        int bindCode, unbindCode;
        Boolean isPhone;
        public BindEntry(int viewType, String name, int iconRes, Boolean bound, int bindCode, int unbindCode,Boolean isPhone) {
            super(viewType);
            this.name = name;
            this.iconRes = iconRes;
            this.bound = bound;
            this.bindCode = bindCode;
            this.unbindCode = unbindCode;
            this.isPhone = isPhone;
        }
    }

    /**
     * 列表用户信息item实体
     */
    private class TextItem extends BindItem {
        public String title;
        public String value;
        public boolean arrowVisible;//箭头
        public int itemId;

        public TextItem(int viewType, String title, String value,
                        boolean arrowVisible, int itemId) {
            super(viewType);
            this.title = title;
            this.value = value;
            this.arrowVisible = arrowVisible;
            this.itemId = itemId;
        }
    }

    /**
     * 空白条目
     */
    private class DividerItem extends BindItem {

        public DividerItem(int viewType) {
            super(viewType);
        }

    }

    /**
     * Adapter over the shared item list; it does not count the logout footer, so the last item is
     * the phone row.
     */
    private class BindAdapter extends BaseAdapter {

        private ArrayList<BindItem> items;
        private LayoutInflater inflater;
        /**
         * false hides bind buttons and state labels on every bind row; set from the cached flag at
         * first and then by LoadBindInfoTask.
         */
        private Boolean bindEnabled;

        public BindAdapter(Context context,
                           ArrayList<BindItem> items, boolean bindInfoLoaded) {
            inflater = LayoutInflater.from(context);
            this.items = items;
            bindEnabled = bindInfoLoaded;
        }

        public void setBindEnabled(boolean enabled) {
            this.bindEnabled = enabled;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the row's own viewType, which must be one of the four constants for holder
            // creation and recycling to work.
            return items.get(position).viewType;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is enabled, so taps on any row reach the item click listener.
            return true;
        }

        /**
         * A recycled view brings its holder back from a keyed tag; the position is set before
         * bindData because every holder reads its item by that index.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            int viewType = getItemViewType(position);
            if (convertView == null) {
                switch (viewType) {
                    case VIEW_TYPE_USER_INFO:
                        holder = new UserInfoHolder();
                        break;
                    case VIEW_TYPE_BIND:
                        holder = new BindHolder();
                        break;
                    case VIEW_TYPE_DIVIDER:
                        holder = new DividerHolder();
                        break;
                    case VIEW_TYPE_HEADIMG:
                        holder = new HeadImgHolder();
                        break;
                    default:
                        holder = null;
                        break;
                }
                convertView = holder.createView(parent);
                convertView.setTag(R.integer.bind_state_convertview_tag_type_holder, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.integer.bind_state_convertview_tag_type_holder);
            }
            holder.position = position;
            holder.bindData();

            return convertView;
        }

        /**
         * Each subclass inflates its own layout once in createView and fills it for the current
         * position in bindData.
         */
        private abstract class ViewHolder {
            int position;
            int flags;

            protected abstract View createView(ViewGroup parent);

            protected abstract void bindData();

            protected abstract void onImageLoaded(Bitmap bitmap);
        }

        private class BindHolder extends ViewHolder {
            ImageView iconView;
            TextView nameView;
            TextView stateView;
            Button bindButton, unbindButton;
            View dividerView;

            @Override
            protected View createView(ViewGroup parent) {
                View itemView = inflater.inflate(
                        R.layout.loginsdk_bindstate_list_item, parent,
                        false);
                iconView = (ImageView) itemView
                        .findViewById(R.id.bind_img);
                nameView = (TextView) itemView
                        .findViewById(R.id.bind_name);
                stateView = (TextView) itemView
                        .findViewById(R.id.bind_state);
                bindButton = (Button) itemView
                        .findViewById(R.id.bind_btn);
                unbindButton = (Button) itemView
                        .findViewById(R.id.unbind_btn);
                dividerView = itemView
                        .findViewById(R.id.bindstate_divider);

                return itemView;
            }

            @Override
            protected void bindData() {

                // The cast holds because only BindEntry rows use VIEW_TYPE_BIND.
                BindEntry item = (BindEntry) items.get(position);
                iconView.setBackgroundResource(item.iconRes);
                nameView.setText(item.name);

                // The fragment handles both buttons in onClick, using these tags to tell the
                // action and the entry apart.
                bindButton.setTag(item.bindCode);
                bindButton
                        .setOnClickListener(BindStateFragment.this);
                unbindButton.setTag(item.unbindCode);
                unbindButton
                        .setOnClickListener(BindStateFragment.this);
                if (!bindEnabled) {
                    bindButton.setVisibility(View.GONE);
                    stateView.setVisibility(View.GONE);
                } else {
                    // QQ and Wx rows: the state label is shown when bound and the bind button when
                    // not, never both.
                    if(!item.isPhone){
                        // 有绑定数据才显示
                        stateView
                                .setVisibility(item.bound ? View.VISIBLE
                                        : View.GONE);
                        bindButton.setVisibility(item.bound ? View.GONE
                                : View.VISIBLE);
                    }else{
                        // Phone row: no state label; the unbind button is visible when bound but
                        // not clickable, and the name becomes the masked number.
                        stateView
                                .setVisibility(View.GONE);
                        // 有绑定数据才显示
                        bindButton.setVisibility(item.bound ? View.GONE
                                : View.VISIBLE);
                        unbindButton.setClickable(false);
                        unbindButton.setVisibility(item.bound ? View.VISIBLE
                                : View.GONE);
                        nameView.setText(item.bound? maskPhone():"手机号码");
                    }

                }

                // The last position (6 of 7 items, the phone row) hides its divider; every other
                // bind row shows one.
                if (position == getCount() - 1) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onImageLoaded(Bitmap bitmap) {

            }
        }

        private class UserInfoHolder extends ViewHolder {
            TextView titleView;
            TextView contentView;
            ImageView arrowView;
            View dividerView;

            @Override
            protected View createView(ViewGroup parent) {
                View itemView = inflater.inflate(
                        R.layout.loginsdk_bindstate_user_info_item, parent,
                        false);
                titleView = (TextView) itemView
                        .findViewById(R.id.userinfo_title);
                contentView = (TextView) itemView
                        .findViewById(R.id.userinfo_content);
                arrowView = (ImageView) itemView
                        .findViewById(R.id.userInfo_arrow_right);
                dividerView = itemView
                        .findViewById(R.id.userInfo_divider);
                return itemView;
            }

            @Override
            protected void bindData() {
                // The cast holds because only TextItem rows use VIEW_TYPE_USER_INFO.
                TextItem item = (TextItem) items.get(position);
                titleView.setText(item.title);
                contentView.setText(item.value);
                if (item.arrowVisible) {
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    arrowView.setVisibility(View.INVISIBLE);
                }
                // The username row hides its divider because the divider row follows it.
                if (item.itemId == 63) {
                    dividerView.setVisibility(View.INVISIBLE);
                }else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onImageLoaded(Bitmap bitmap) {

            }
        }

        private class DividerHolder extends ViewHolder {

            @Override
            protected View createView(ViewGroup parent) {
                // The divider needs no binding; its layout holds everything it shows.
                return inflater.inflate(
                        R.layout.loginsdk_bindstate_divider_view, parent,
                        false);
            }

            @Override
            protected void bindData() {

            }

            @Override
            protected void onImageLoaded(Bitmap bitmap) {

            }
        }

        private class HeadImgHolder extends ViewHolder {
            TextView titleView;
            CircleImageView headImage;
            ImageView arrowView;
            View dividerView;

            @Override
            protected View createView(ViewGroup parent) {
                View itemView = inflater.inflate(
                        R.layout.loginsdk_bind_state_headimg_item, parent,
                        false);
                titleView = (TextView) itemView
                        .findViewById(R.id.userinfo_title);
                headImage = (CircleImageView) itemView
                        .findViewById(R.id.userinfo_headimg);
                arrowView = (ImageView) itemView
                        .findViewById(R.id.userInfo_arrow_right);
                dividerView = itemView
                        .findViewById(R.id.userInfo_divider);
                return itemView;
            }

            @Override
            protected void bindData() {
                // The cast holds because only the HeadItem row uses VIEW_TYPE_HEADIMG.
                HeadItem item = (HeadItem) items.get(position);
                titleView.setText(item.title);
                dividerView.setVisibility(View.VISIBLE);

                // The image is loaded from the URL stored in LoginPrefs by LoadBindInfoTask.
                String headUrl = LoginPrefs.getHeadUrl();

                // With no pending avatar and no stored URL the default head drawable set from the
                // arguments is shown.
                if (!headPending && TextUtils.isEmpty(headUrl)) {
                    headImage.setImageResource(defaultHeadRes);

                } else {
                    if (!TextUtils
                            .isEmpty(item.headUri.toString())) {
                        try {
                            // Stored in the field so onDestroy can release it. Every bind reuses
                            // it, and display drops the load the previous bind started.
                            if (headImageLoader == null) {
                                headImageLoader = new ImageLoader();
                            }
                            headImageLoader.display(headImage, headUrl);
                        } catch (Exception ex) {
                            Logger.logTaggedError("BindStateFragment", "setImageUriException", ex);
                        }
                    }
                    // Cleared after each bind that reaches this branch, so a later fetch result
                    // may replace the avatar again.
                    headPending = false;
                }
            }

            @Override
            protected void onImageLoaded(Bitmap bitmap) {

            }
        }

    }

}
