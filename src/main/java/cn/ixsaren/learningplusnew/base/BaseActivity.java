/*
 * Provides the shared activity skeleton: onCreate stores context references, then calls the
 * abstract steps in a fixed order, with view binding between layout and initView. Network calls
 * run on one static thread pool shared by all activities. Results come back on the main thread
 * through a static Handler, where the progress dialog is closed before the listener runs.
 * getDataFromServer adds JSON parsing on top of setPostRequest and hands the caller a BaseResult
 * whose requestState marks success or failure.
 */
package cn.ixsaren.learningplusnew.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;

import com.gyf.barlibrary.ImmersionBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import butterknife.ButterKnife;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.result.BaseResult;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

/**
 * 页面基类：onCreate 依次执行 setLayout、绑定控件、initView、initData、setListener
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * A cached pool creates threads on demand and reuses idle ones, so concurrent requests from
     * any activity run in parallel.
     */
    private static final ExecutorService NET_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so posted runnables may touch views and the dialog.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public Activity mActivity;
    public Context mContext;
    public MyApplication appContext;
    public ImmersionBar mImmersionBar;
    /**
     * 主题色（#RRGGBB），为空时用默认样式
     */
    public String newColor = "";
    private ProgressDialog mProgressDialog;

    /**
     * 请求应答
     */
    public interface NetListener {
        /**
         * @param data 应答正文
         */
        boolean processData(String data);

        /**
         * 网络失败
         */
        void onError();
    }

    /**
     * getDataFromServer 的应答，bean 为 RequestVo.jsonToBean 的类型
     */
    public interface DataCallback<T> {
        boolean processData(T bean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        // The cast requires the application class to be MyApplication; getUser_2 reads the user
        // from it.
        appContext = (MyApplication) getApplication();
        // setLayout must set the content view before ButterKnife binds, so initView through
        // setListener can use the bound views.
        setLayout();
        ButterKnife.bind(this);
        initView();
        initData();
        setListener();
    }

    protected abstract void setLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Shorthand for findViewById.
     */
    public View f(int id) {
        return findViewById(id);
    }

    /**
     * 沉浸式状态栏
     */
    public void setImmergeState() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
    }

    public User getUser_2() {
        return appContext.getUser_2();
    }

    public String getBaseUrl() {
        return HttpUtil.getBaseUrl(this);
    }

    /**
     * 在后台线程发出请求，应答在主线程交给 listener
     *
     * @param showDialog 请求期间是否显示进度框
     * @param message    进度框文字
     */
    public void setPostRequest(final RequestVo vo, final NetListener listener, boolean showDialog, String message) {
        // The dialog is opened only when asked for, but closeProgressDialog runs before every
        // response is delivered.
        if (showDialog) {
            showProgressDialog(message);
        }
        NET_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    // Any exception leaves body null, so a thrown error and a null return both
                    // reach onError; requsetWay 1 is passed as true.
                    body = HttpUtil.request(vo.requestUrl, vo.requestDataMap, vo.requsetWay == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy is needed so the inner runnable can capture the result.
                final String data = body;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        closeProgressDialog();
                        if (data == null) {
                            listener.onError();
                        } else {
                            listener.processData(data);
                        }
                    }
                });
            }
        });
    }

    /**
     * 请求并把应答解析为 vo.jsonToBean 的类型，设好 requestState 后在主线程交给 callback；
     * 失败时交回 requestState 为 Failed 的 vo.jsonToBean
     *
     * @param tag 请求标识（不显示）
     */
    @SuppressWarnings("unchecked")
    public <T> void getDataFromServer(final RequestVo vo, final DataCallback<T> callback, boolean showDialog, String tag) {
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                BaseResult bean;
                try {
                    // Parses into the runtime class of vo.jsonToBean, so that field must hold an
                    // instance of the expected BaseResult subclass. A null parse result throws on
                    // the next line and falls into the failure branch.
                    bean = JSON.parseObject(data, vo.jsonToBean.getClass());
                    bean.requestState = SysProperty.RequestState.Success;
                } catch (Exception e) {
                    // On a parse failure the caller gets the preset jsonToBean object back, now
                    // marked Failed.
                    bean = vo.jsonToBean;
                    bean.requestState = SysProperty.RequestState.Failed;
                }
                // The cast to T is unchecked, so a mismatch between T and jsonToBean's class only
                // fails where the caller uses the bean.
                return callback.processData((T) bean);
            }

            @Override
            public void onError() {
                // A network failure also returns the preset object, so callers branch on
                // requestState, not on null.
                vo.jsonToBean.requestState = SysProperty.RequestState.Failed;
                callback.processData((T) vo.jsonToBean);
            }
        }, showDialog, "");
    }

    private void showProgressDialog(String message) {
        // Created once and reused for later requests; touches outside the dialog do not dismiss
        // it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
        // Showing a dialog on a finishing activity's window can fail, so it is skipped in that
        // case.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 服务器返回错误码；1007 为用户未登录或登录已失效
     */
    public void netError(int resultCode, String message) {
        // Code 1007 shows the server's message, or the login fallback text when that is empty;
        // every other code goes to showResultErrorMessage.
        if (resultCode == 1007) {
            ToastUtils.showToast(this, TextUtils.isEmpty(message) ? "登录已失效，请重新登录" : message);
        } else {
            showResultErrorMessage(resultCode, message);
        }
    }

    /**
     * 网络连接失败
     */
    public void netError() {
        ToastUtils.showToast(this, "网络连接失败，请检查网络");
    }

    public void showResultErrorMessage(int resultCode, String message) {
        // E.g. code 500 with no message shows 请求失败（500）.
        ToastUtils.showToast(this, TextUtils.isEmpty(message) ? "请求失败（" + resultCode + "）" : message);
    }

    /**
     * 打开页面，参数放在 extra "bundle" 中；以 startActivityForResult 打开，结果回到 onActivityResult
     */
    public void intoActivity(Class<?> cls, Bundle bundle) {
        // Defaults: request code 0, no flags and forResult true.
        intoActivity(cls, 0, bundle, -1, true);
    }

    /**
     * @param requestCode 以 startActivityForResult 打开时的请求码
     * @param flags       Intent 标志，-1 为不设
     * @param forResult   是否等待返回结果
     */
    public void intoActivity(Class<?> cls, int requestCode, Bundle bundle, int flags, boolean forResult) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        // -1 is the sentinel for leaving the Intent's flags untouched.
        if (flags != -1) {
            intent.setFlags(flags);
        }
        if (forResult) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 关闭页面
     *
     * @param withResult 是否带 RESULT_OK 返回
     */
    public void myFinish(boolean withResult) {
        if (withResult) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so no dialog stays attached to the destroyed window.
        closeProgressDialog();
        super.onDestroy();
    }
}
