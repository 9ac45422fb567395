/*
 * Connects the game's base SDK contract to Huawei mobile services: consent, init, sign-in, in-app
 * purchase, real-name and playtime limits, update checks, the floating game icon and the install
 * referrer. SDKInit reads config and shows a consent dialog until the user accepts. Acceptance
 * leads to huaweiInit, which starts the JOS client, connects the game API client, recovers
 * unconsumed purchases and schedules an update check. Sign-in runs huaweiLogin, then
 * handlePlayerExtraInfo, then sendGamePlayerInfo, which reports the login and then fetches the
 * health setting and certification on other threads. Purchases return through onActivityResult to
 * huaweiPaymentResult. Flags such as isInit, calledInit, calledLogin, isLoggingIn and
 * showingAgreement, plus user_health and isAdult, are shared across these callbacks and decide
 * what each entry point may do next.
 */
package third.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.deepsea.util.ResourceUtil;
import com.deepsea.util.SHLog;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener;
import com.huawei.hms.ads.installreferrer.api.ReferrerDetails;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.game.ShowFloatWindowResult;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.third.base.BaseSDK;
import com.third.base.SdkCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import third.sdk.widget.ThirdUnderAgeDialog;

/**
 * Used as a singleton through getInstance. It implements CheckUpdateCallBack so that checkUpdate
 * can pass this object to the update client, and the results come back in onUpdateInfo and the
 * three store error callbacks.
 */
public class ThirdSDK extends BaseSDK implements CheckUpdateCallBack {

    /**
     * Created lazily by getInstance and never replaced after that.
     */
    private static ThirdSDK instance = null;
    /**
     * Opened in SDKInit on the "HUAWEI_DATA" file. It holds only the limited_time flag, which
     * getCertificationInfo reads and the MyHandler timers write through se.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor se;
    private AppUpdateClient updateClient;

    /**
     * True while a sign-in attempt is in flight. Every success and failure path clears it, and it
     * is set again when the interactive sign-in activity is launched. huaweiLogin returns early
     * while it is set.
     */
    private boolean isLoggingIn = false;
    /**
     * Becomes true only in the JOS init success listener. Until then huaweiLogin redirects to
     * huaweiInit instead of signing in.
     */
    private boolean isInit = false;
    /**
     * Set by every huaweiLogin call, so an init that finishes later goes straight on into sign-in.
     */
    private boolean calledLogin = false;
    private boolean calledInit = false;

    private Activity ac;
    /**
     * The install referrer string, filled asynchronously by installReferrerStateListener. It stays
     * null until that callback succeeds, and getSDKextraInfo then formats it as the text null.
     */
    private String channelInfo;
    /**
     * Overwritten on every getSDKextraInfo call with the Base64 result that call returns.
     */
    private String tid;
    /**
     * The game's order number from SDKPay. It travels as the purchase's developer payload.
     */
    private String order_no;
    /**
     * Fallback for getIntExtra in onUpdateInfo when the update intent lacks the status or
     * failcause extra.
     */
    private final static int DEFAULT_VALUE = -1;

    /**
     * Read from param.cnf in SDKInit and sent with the player id in get().
     */
    private String PACKAGE_CODE;//用户唯一标识码
    /**
     * Health-system switch from the server. It is empty until get() succeeds, set to "false" when
     * the response is not the expected JSON, and unchanged on network errors. The guest and minor
     * limits apply only while it equals "true".
     */
    private String user_health = "";
    private String results;
    private MyHandler myHandler;
    private ThirdUnderAgeDialog dialog;
    /**
     * Certification result from hasAdault(). The code comments mark -1 as guest mode and 0 as a
     * minor. The starting value of 1 matches no limit branch, so nothing is restricted before
     * certification returns.
     */
    private int isAdult = 1;
    /**
     * Message from the playtime config response. It is shown when play is refused and again when
     * the countdown ends.
     */
    private String underAgeHint = "";
    /**
     * At most one countdown runs, because canPlay cancels the previous one before starting
     * another.
     */
    private CountDown countdown = null;
    /**
     * Transparent overlay shown during sign-in. Its button calls huaweiLogin again. The
     * player-info success paths dismiss it and set it back to null.
     */
    private TransparentDialog clickDialog = null;

    /**
     * Both request codes are matched in onActivityResult, so the host activity must forward its
     * results there.
     */
    private static final int HUAWEI_LOGIN_REQUEST_CODE = 9000;
    private static final int HUAWEI_PURCHASE_REQUEST_CODE = 9001;
    private InstallReferrerClient mReferrerClient;
    /**
     * Set in onUpdateInfo just before checkUpdatePop, which passes it to the update dialog.
     */
    private ApkUpgradeInfo apkUpgradeInfo;

    private boolean isPurchasing = false;

    /**
     * True from the moment the consent dialog opens until the user accepts it or refuses the
     * second prompt. While it is true, showAgreement returns early and huaweiLogin does nothing.
     */
    private boolean showingAgreement = false;

    private String privacyUrl = "";
    private String agreementUrl = "";

    /**
     * Null until the first huaweiInit call builds it. huaweiInit checks for null to see whether
     * the one-time setup has already run, and onResume checks it before showing the float.
     */
    private HuaweiApiClient apiClient;

    private JosAppsClient appsClient;

    private AnnounceDialog announceDialog;

    /**
     * Request code that dealIAPFailed uses to launch the resolution of a payment failure.
     */
    private static final int PAY_PROTOCOL_INTENT = 3001;

    /**
     * Runs connect() on a background thread. A Java Thread can be started only once, so SDKInit
     * may run only once per instance.
     */
    private Thread connectThread = new Thread() {

        @Override
        public void run() {
            connect();
        }
    };

    /**
     * Receives the referrer connection result. Code 0 is the path that reads the referrer into
     * channelInfo; codes 1 and 2 and any other code are only logged.
     */
    private InstallReferrerStateListener installReferrerStateListener = new InstallReferrerStateListener() {
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            switch (responseCode) {
                case 0:
                    SHLog.d("connect ads kit ok");
                    try {
                        ReferrerDetails referrerDetails = mReferrerClient.getInstallReferrer();
                        channelInfo =  referrerDetails.getInstallReferrer();
                        SHLog.d("referrerDetails: " + referrerDetails.getInstallReferrer());
                        SHLog.d("grs contry code: " + referrerDetails.getGrsCountryCode());
                        SHLog.d("getReferrerClickTimestampSeconds: " + referrerDetails.getReferrerClickTimestampSeconds());
                        SHLog.d("getInstallBeginTimestampSeconds: " + referrerDetails.getInstallBeginTimestampSeconds());
                        SHLog.d("getReferrerClickTimestampMillisecond: " + referrerDetails.getReferrerClickTimestampMillisecond());
                        SHLog.d("getInstallBeginTimestampMillisecond: " + referrerDetails.getInstallBeginTimestampMillisecond());
                    } catch (RemoteException e) {
                        // On either exception channelInfo keeps its previous value, null on first
                        // use.
                        SHLog.d("getInstallReferrer RemoteException: " + e.getMessage());
                    } catch (IOException e) {
                        SHLog.d("getInstallReferrer IOException: " + e.getMessage());
                    }
                    break;
                case 1:
                    SHLog.d("SERVICE_UNAVAILABLE");
                    break;
                case 2:
                    SHLog.d("FEATURE_NOT_SUPPORTED");
                    break;
                default:
                    SHLog.d("responseCode: " + responseCode);
                    break;
            }
            // The connection is closed after every response code, so the referrer is read at most
            // once per connect() call.
            mReferrerClient.endConnection();
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            SHLog.d("onInstallReferrerServiceDisconnected");
        }
    };


    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object. Whatever
     * the message, it creates the update client first and then calls checkUpdate, which needs that
     * client.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateClient = JosApps.getAppUpdateClient(ac);
            checkUpdate();
        }
    };

    /**
     * Receives the playtime config text from configRunner's background thread and runs
     * checkCanPlay on the handler's thread, where the dialog and the countdown are created.
     */
    private ConfigHandler configHandler = new ConfigHandler();

    private class ConfigHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String config = (String) msg.obj;
            checkCanPlay(config);
        }
    }

    /**
     * Blocking GET for the playtime limit config, run only through checkTheUserCanPlay on a new
     * thread. If any exception is thrown, no message is sent, so checkCanPlay does not run and the
     * minor's login goes no further.
     */
    private Runnable configRunner = new Runnable() {
        public void run() {
            try {
                URL url = new URL("https://api.example/user_health/channel_check_limit");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line;
                // Lines are joined without separators, which is harmless for a JSON body.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                conn.disconnect();
                String responseText = sb.toString();
                Message message = new Message();
                message.obj = responseText;
                configHandler.sendMessage(message);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Shows the floating icon as soon as the client built in huaweiInit connects.
     */
    private HuaweiApiClient.ConnectionCallbacks connectionCallbacks =
            new HuaweiApiClient.ConnectionCallbacks() {

                @Override
                public void onConnected() {
                    Log.i("SHLog", "onConnected");
                    onResumeShowFloat();
                }

                @Override
                public void onConnectionSuspended(int i) {
                    Log.i("SHLog", "onConnectionSuspended");
                }
            };

    /**
     * Connection failures are only logged. A later onResume or onPause call starts a new connect
     * attempt.
     */
    private HuaweiApiClient.OnConnectionFailedListener onConnectionFailedListener =
            new HuaweiApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    Log.i("SHLog", connectionResult.getErrorCode() + "onConnectionFailed" + connectionResult.getErrorMessage());

                }
            };

    /**
     * Entry point from the game. It stores the activity, starts the referrer thread, loads config,
     * prepares the under-age dialog and either shows the consent dialog or goes on to huaweiInit.
     */
    @Override
    public void SDKInit(final Activity ac, SdkCallback callback, Object obj) {
        super.SDKInit(ac, callback, obj);
        this.ac = ac;
        // connect() reads this.ac, so the field is assigned before the thread starts.
        connectThread.start();
        // Must exist before huaweiInit, because the init failure listener posts its retry on this
        // handler.
        myHandler = new MyHandler();

        // Values come from the param.cnf asset through Utils. privacyUrl and agreementUrl are
        // handed to the consent dialogs.
        PACKAGE_CODE = Utils.getParamCnfValuebyKey(getActivity(), "param.cnf", "PACKAGE_CODE");//用户标识码
        privacyUrl = Utils.getParamCnfValuebyKey(ac, "param.cnf", "PRIVACY_URL");
        agreementUrl = Utils.getParamCnfValuebyKey(ac, "param.cnf", "USER_AGREEMENT_URL");
        // A shared dialog instance. Its confirm button starts huaweiLogin again, and its cancel
        // button finishes the activity and ends the process.
        dialog = ThirdUnderAgeDialog.getInstance(ac);
        dialog.setOnMyDialogClickListener(new ThirdUnderAgeDialog.OnMyDialogClickListener() {
            @Override
            public void onConfirmClick(Dialog dialog) {
                huaweiLogin();
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                ac.finish();
                System.exit(0);
            }
        });
        // The dialog's real-name button is relabelled here to fit its new role, since its confirm
        // action now retries sign-in.
        Button real = dialog.findViewById(ResourceUtil.getId(ac, "sh_tv_fill_real_name"));
        real.setText("重新登录");
        // These preferences must be open before any MyHandler timer fires, because the timers
        // write limited_time through se.
        sp = ac.getSharedPreferences("HUAWEI_DATA", Context.MODE_PRIVATE);
        se = sp.edit();

        // Consent is stored in the "sh_quick" preferences. Until it is given, init waits, and the
        // consent dialog's confirm handler continues into huaweiInit.
        if (!agreed()) {
            showAgreement();
            return;
        }

        // 华为初始化
        huaweiInit();
    }

    @Override
    public void onPause(Activity ac) {
        super.onPause(ac);
        // Hides the floating icon, or starts connecting if the client is not connected yet.
        onPauseHideFloat();
    }

    @Override
    public void onResume(Activity ac) {
        super.onResume(ac);
        // apiClient is null until consent has been given and huaweiInit has run, so nothing is
        // shown before that.
        if (apiClient != null) {
			/* 显示浮标小红点 */
            onResumeShowFloat();
        }
    }

    @Override
    public void onCreate(Activity ac) {
        super.onCreate(ac);
    }

    @Override
    public void SDKLogout() {
        super.SDKLogout();
    }

    /**
     * If init has not finished, huaweiLogin starts it, and calledLogin makes the init success
     * listener resume the sign-in.
     */
    @Override
    public void SDKLogin(Activity ac, SdkCallback callback, String paramsJson) {
        super.SDKLogin(ac, callback, paramsJson);

        huaweiLogin();
    }

    /**
     * Second prompt after the user refuses consent. Confirm reopens the consent dialog, and refuse
     * ends the process.
     */
    private void showConfirmAgain() {
        final PrivacyDialog privacyDialog = new PrivacyDialog(ac);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.show();

        privacyDialog.agreementUrl = agreementUrl;
        privacyDialog.privacyUrl = privacyUrl;
        privacyDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                privacyDialog.dismiss();
                // The flag is cleared first, because showAgreement returns at once while it is
                // still true.
                showingAgreement = false;
                showAgreement();
            }
        });
        privacyDialog.setRefuseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showingAgreement = false;
                System.exit(0);
            }
        });
    }

    /**
     * Shows the consent dialog once, guarded by showingAgreement. Confirm stores consent and
     * starts huaweiInit. Refuse opens showConfirmAgain and leaves the flag true, so sign-in stays
     * blocked while the second prompt is up.
     */
    private void showAgreement() {
        if (showingAgreement) {
            return;
        }
        showingAgreement = true;
        announceDialog = new AnnounceDialog(ac);
        announceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        announceDialog.show();

        announceDialog.agreementUrl = agreementUrl;
        announceDialog.privacyUrl = privacyUrl;
        announceDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                announceDialog.dismiss();
                // Stored before init, so later launches skip the dialog.
                setAgree(true);
                showingAgreement = false;
                huaweiInit();
            }
        });
        announceDialog.setRefuseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmAgain();
                announceDialog.dismiss();
            }
        });
    }

    /**
     * Returns false when the key has never been written, so the consent dialog shows on first run.
     */
    private boolean agreed() {
        Context context = ac.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("sh_quick", Context.MODE_PRIVATE);
        return preferences.getBoolean("agreed", false);
    }

    /**
     * apply() writes to disk asynchronously, but later reads in the same process see the new value
     * at once.
     */
    private void setAgree(boolean val) {
        Context context = ac.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("sh_quick", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("agreed", val);
        editor.apply();
    }

    /**
     * Initializes the JOS apps client. On the first call only, it also connects the game API
     * client, recovers unconsumed purchases and schedules the update check. Success reports init
     * to the game and resumes any requested login.
     */
    private void huaweiInit() {

        // calledInit makes repeated calls no-ops while an init is pending or done. The failure
        // listener clears it and calls again after a pause, so init is retried until it succeeds.
        if (calledInit) {
            return;
        }
        calledInit = true;
        // 华为
        JosAppsClient appsClient = JosApps.getJosAppsClient(ac);
        // Builds the init parameters from the default game auth parameters and an anti-addiction
        // callback whose onExit does nothing.
        AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new AntiAddictionCallback() {

            @Override
            public void onExit() {
            }
        });

        Task<Void> initTask = appsClient.init(appParams);
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Set before the callback and the pending login, so that huaweiLogin, which checks
                // isInit, proceeds instead of calling init again.
                isInit = true;
                getSdkCallback().onInitCallback(true, "");

                if (calledLogin) {
                    huaweiLogin();
                }
            }
        });
        initTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Cleared so the retry gets past the guard at the top of this method.
                calledInit = false;
                // Retries after 3000 ms. There is no attempt limit, so a device that never
                // initializes keeps retrying every three seconds.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        huaweiInit();
                    }
                }, 3000);
            }
        });
        // A retry after a failed init asks for init only; the client, the purchase recovery and
        // the update check below already started on the first call.
        if (apiClient != null) {
            return;
        }

        apiClient =
                new HuaweiApiClient.Builder(ac)
                        .addApi(HuaweiGame.GAME_API)
                        .addConnectionCallbacks(connectionCallbacks)
                        .addOnConnectionFailedListener(onConnectionFailedListener)
                        .build();
        apiClient.connect(ac);
        // Runs on every first init, so purchases that were paid but not consumed in an earlier
        // session are consumed and reported before any new purchase.
        huaweiOwnedPurchase();

        // The update check is delayed by one second and runs in updateHandler, which also creates the
        // update client. checkUpdate and checkUpdatePop need that client to exist.
        updateHandler.sendEmptyMessageDelayed(0, 1000);

    }

    /**
     * Starts an in-app purchase for the product id held in the 3rdext JSON, unless the health
     * system is on and the player is an uncertified guest. The purchase outcome arrives later in
     * huaweiPaymentResult.
     */
    @Override
    public void SDKPay(Activity ac, HashMap<String, Object> payParams, SdkCallback callback) {
        super.SDKPay(ac, payParams, callback);
        SHLog.e("is purchasing: " + isPurchasing);
        SHLog.e("self: " + this);
        String pay_money = (String) payParams.get("pay_money");
        order_no = (String) payParams.get("order_num");
        String product_name = (String) payParams.get("product_name");
        String order_desc = (String) payParams.get("order_desc");
        String the_3rdext = (String) payParams.get("3rdext");
        // The parse sits outside the try, so a pay_money value that is missing or not an integer
        // throws to the caller.
        int i_pay_money = Integer.valueOf(pay_money);
        String wareId = "";
        try {
            SHLog.e("trdext: " + the_3rdext);
            // 3rdext must be a JSON object with a_proid. A JSONException is logged and leaves
            // wareId empty, and the purchase is still requested. Any other exception ends the
            // call.
            JSONObject ext = new JSONObject(the_3rdext);
            wareId = ext.getString("a_proid");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        DecimalFormat df = new DecimalFormat("#.00");
        String s_pay_money = df.format(i_pay_money / 100);
        //如果这时玩家还是属于体验账号，提示玩家，谨防充值!
        if (user_health.equals("true") && isAdult == -1) {
            dialog.setMessage("您当前的账号属于游客体验账号，不能充值和付费消费，如需充值和付费消费，请您实名认证！");
            dialog.setRealDialogView(ac, false);
            dialog.show();
        } else {
            PurchaseIntentReq req = new PurchaseIntentReq();
            req.setProductId(wareId);
            req.setPriceType(0);
            // The order number goes into the purchase as its developer payload, linking the
            // purchase to the game's order.
            req.setDeveloperPayload(order_no);
            Activity activity = getActivity();
            Task<PurchaseIntentResult> task =
                    Iap.getIapClient(activity).createPurchaseIntent(req);
            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    isPurchasing = false;
                    Status status  = result.getStatus();
                    // The purchase screen opens through the status resolution. Its result reaches
                    // onActivityResult under HUAWEI_PURCHASE_REQUEST_CODE.
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(activity, HUAWEI_PURCHASE_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException exp) {
                            System.out.println(exp.toString());
                        }
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    isPurchasing = false;
                    // Only IAP exceptions are passed to dealIAPFailed. Other failures are dropped.
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        Status status = apiException.getStatus();
                        int returnCode = apiException.getStatusCode();
                        dealIAPFailed(returnCode, status);
                    }
                    isLoggingIn = false;
                }
            });
        }
    }

    /**
     * Parses the role report fields. A missing key makes getString throw a JSONException, which is
     * caught and logged. A non-numeric type makes Integer.valueOf throw NumberFormatException,
     * which this catch does not handle.
     */
    @Override
    public void SDKUploadInfo(Activity ac, SdkCallback callback, String paramsJson) {
        super.SDKUploadInfo(ac, callback, paramsJson);
        try {
            JSONObject json = new JSONObject(paramsJson);
            String type = json.getString("type");
            String userId = json.getString("roleId");
            String roleName = json.getString("roleName");
            String roleLevel = json.getString("roleLevel");
            String serverId = json.getString("serverId");
            String serverName = json.getString("serverName");
            String hasGold = json.getString("hasGold");
            String vipLevel = json.getString("vipLevel");
            String roleCreateTime = json.getString("createTime");

            int roleType = Integer.valueOf(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop(Activity ac) {
        super.onStop(ac);
    }

    @Override
    public void onDestroy(Activity ac) {
        super.onDestroy(ac);
        // Releases the update SDK's callback, which was registered through checkAppUpdate with
        // this object.
        UpdateSdkAPI.releaseCallBack();
    }

    /**
     * Double-checked creation. The synchronized block ensures two threads calling at the same
     * moment do not both construct an instance.
     */
    public static ThirdSDK getInstance() {
        if (instance == null) {
            synchronized (ThirdSDK.class) {
                if (instance == null) {
                    instance = new ThirdSDK();
                }
            }
        }
        return instance;
    }

    //渠道上报给游戏服务器的信息
    @Override
    public String getSDKextraInfo(Activity ac) {
        // Returns Base64 of the JSON text {"tid":"<channelInfo>"}. For example, channelInfo "abc"
        // gives {"tid":"abc"}, which encodes to eyJ0aWQiOiJhYmMifQ==.
        JSONObject json = new JSONObject();
        try {
            json.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tid = getBase64(String.format("{\"tid\":\"%s\"}", channelInfo));
        return tid;
    }

    /**
     * UTF-8 bytes encoded with NO_WRAP, so the result has no line breaks. A null input returns the
     * empty string.
     */
    public static String getBase64(String text) {
        String str = "";
        if (text != null) {
            try {
                byte[] encode = text.getBytes("utf-8");
                str = new String(Base64.encode(encode, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * 处理获取额外信息
     */
    private void handlePlayerExtraInfo() {
        SHLog.e("handlePlayerExtraInfo");
        // The lookup runs asynchronously. huaweiLogin's success listener clears isLoggingIn right
        // after this task is started, not when it finishes.
        Task<PlayerExtraInfo> task = Games.getPlayersClient(ac).getPlayerExtraInfo(null);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {

                SHLog.e("huawei login onSuccess");
                if (playerExtraInfo == null || playerExtraInfo.getIsAdult()) {
                    SHLog.e("huawei");
                    sendGamePlayerInfo();
                } else {
                    // The login is not reported here. ConfigHandler and checkCanPlay decide later
                    // whether sendGamePlayerInfo runs or the hint is shown.
                    checkTheUserCanPlay();
                    isLoggingIn = false;
                    if (clickDialog == null) {
                        return;
                    }
                    clickDialog.dismiss();
                    clickDialog = null;
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    int rtnCode = ((ApiException) e).getStatusCode();
                    // Codes 7022 and 7006, and code 7002 when the network is available, still
                    // continue the login. Any other ApiException code ends the attempt without a
                    // login callback.
                    if (rtnCode == 7022) {
                        // 直接登录 onSuccess
                        sendGamePlayerInfo();
                    } else if ((rtnCode == 7002 && NetworkUtil.isNetworkAvailable(ac))
                            || rtnCode == 7006) {
                        sendGamePlayerInfo();
                    } else {
                        isLoggingIn = false;
                    }
                }
            }
        });
    }

    /**
     * Runs on MyHandler after the health fetch. If the game client is not connected, it only
     * starts connecting and returns. With status 0, it records isAdult, and then either blocks a
     * guest or minor whose limit flag is already set, or arms the matching timer.
     */
    public void getCertificationInfo() {
        if (apiClient == null || !apiClient.isConnected()) {
            apiClient.connect(ac);
        } else {
            PendingResult<PlayerCertificationInfo> pendingRst =
                    HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(apiClient);
            pendingRst.setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
                @Override
                public void onResult(PlayerCertificationInfo playerCertificationInfo) {

                    if (playerCertificationInfo != null) {
                        int code = playerCertificationInfo.getStatus().getStatusCode();
                        if (code == 0) {
                            Log.i("SHLog", "is CertificateAdult:" + playerCertificationInfo.hasAdault());
                            isAdult = playerCertificationInfo.hasAdault();
                            // The flag is only ever written as true in this class. Once a timer
                            // has fired, every later certification check for a guest or minor
                            // blocks straight away.
                            boolean isLimit = sp.getBoolean("limited_time", false);//限制游客登入的时间
                            Log.i("SHLog", String.valueOf(isLimit));
                            if (isLimit && user_health.equals("true") && isAdult == -1) {//返回码为实名认证，引导用户实名认证！
                                dialog.setMessage("您当前的游客体验模式累计游戏时间已经超过1个小时，您将无法登录游戏，如果要继续体验游戏，请您实名认证！");
                                dialog.setRealDialogView(ac, false);
                                dialog.show();
                            } else if (isLimit && user_health.equals("true") && isAdult == 0) {//返回码为未成年人，引导用户退出游戏！
                                dialog.setMessage("您今日累计游戏时间已经超过1.5个小时，根据健康系统规则，您今日将无法登录游戏，请合理安排游戏时间，劳逸结合。请退出游戏");
                                // The boolean given to setRealDialogView differs between the guest
                                // case (false) and the minor case (true).
                                dialog.setRealDialogView(ac, true);
                                dialog.show();
                            } else {
                                // Any value other than -1 or 0 arms no timer, so play is not
                                // limited.
                                if (playerCertificationInfo.hasAdault() == -1) {
                                    Message message = Message.obtain();
                                    message.what = -1;//游客模式
                                    // 60 * 60 * 1000 = 3,600,000 ms. When it fires, MyHandler
                                    // checks the guest state again.
                                    myHandler.sendMessageDelayed(message, 60 * 60 * 1000);
                                } else if (playerCertificationInfo.hasAdault() == 0) {
                                    Message message = Message.obtain();
                                    message.what = 0;//未成年人
                                    // 90 * 60 * 1000 = 5,400,000 ms. This is the minor's allowance
                                    // before MyHandler checks again.
                                    myHandler.sendMessageDelayed(message, 90 * 60 * 1000);
                                }
                            }

                        } else {
                            Log.i("SHLog", "getPlayerCertificationInfo result:" + code);
                        }
                    }

                }
            });
        }
    }

    /**
     * Collects the player's token, names and ids in two chained calls and sends them as JSON to
     * onLoginCallback. It then fetches the health setting and runs the certification check. Code
     * 7019 on the first call opens the interactive sign-in.
     */
    private void sendGamePlayerInfo() {
        SHLog.e("sendGamePlayerInfo");
        final PlayersClient client = Games.getPlayersClient(ac);
        Task<Player> task = client.getGamePlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                final String accessToken = player.getAccessToken();
                final String displayName = player.getDisplayName();
                final String unionId = player.getUnionId();
                final String openId = player.getOpenId();
                // The player id comes from a second call, so the login callback fires only after
                // both calls succeed.
                Task<Player> task = client.getCurrentPlayer();
                task.addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        final String playerId = player.getPlayerId();
                        JSONObject memo = new JSONObject();
                        try {
                            memo.put("accessToken", accessToken);
                            memo.put("displayName", displayName);
                            memo.put("unionId", unionId);
                            memo.put("openId", openId);
                            memo.put("playerid", playerId);
                            // The login is reported before the health check, so any guest or minor
                            // restriction arrives afterwards as a dialog.
                            getSdkCallback().onLoginCallback(true, memo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The real-name limit comes from the game's server off the main thread;
                        // then MyHandler runs the certification check.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                get(PACKAGE_CODE, playerId);
                                // Posted after get() returns, whether or not it succeeded, so the
                                // certification check sees whatever user_health was left as.
                                myHandler.sendEmptyMessage(2);
                            }
                        }).start();
                        // Login is finished here, so the flag is cleared and the overlay removed.
                        // Nothing later in this thread waits on them.
                        isLoggingIn = false;
                        if (clickDialog == null) {
                            return;
                        }
                        clickDialog.dismiss();
                        clickDialog = null;
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Cleared first. It is set to true again only if the sign-in activity is launched.
                isLoggingIn = false;

                if (e instanceof ApiException) {
                    // 用户未登录时拉起登录页面
                    if (((ApiException) e).getStatusCode() == 7019) {
                        Intent intent = HuaweiIdAuthManager.getService(ac, new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams()).getSignInIntent();
                        ac.startActivityForResult(intent, HUAWEI_LOGIN_REQUEST_CODE);
                        isLoggingIn = true;
                    }
                }
            }
        });
    }

    /**
     * Hands the purchase token and product id to the game through onPayExtParamCallback, together
     * with the notify path the game server uses for delivery. optString returns "" for a missing
     * key. It is called both for fresh purchases and for purchases recovered in
     * huaweiOwnedPurchase.
     */
    private void sendPayInfo(String inAppPurchaseData) {
        try {
            JSONObject purchaseJson = new JSONObject(inAppPurchaseData);
            String purchaseToken = purchaseJson.optString("purchaseToken");
            String productId = purchaseJson.optString("productId");
            //通知服务器端订单支付结果

            HashMap<String, String> keyList = new HashMap<String, String>();
            keyList.put("hwSdkVersion", "5");//发货依据
            keyList.put("purchaseToken", purchaseToken);//发货依据
            keyList.put("productId", productId);//日志
            String gameNotifyApi = "pay/notify/type/huaweihms2021";
            getSdkCallback().onPayExtParamCallback(true, keyList, gameNotifyApi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case HUAWEI_LOGIN_REQUEST_CODE: {
                huaweiLoginResult(data);
                break;
            }
            case HUAWEI_PURCHASE_REQUEST_CODE: {
                huaweiPaymentResult(data);
                break;
            }
            default:
                break;
        }
    }

    /**
     * On a successful interactive sign-in it continues down the same path as a silent sign-in,
     * through handlePlayerExtraInfo.
     */
    private void huaweiLoginResult(Intent data) {
        SHLog.e("huaweiLoginResult ");
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        // A cancelled or failed sign-in clears isLoggingIn, so the transparent button can retry.
        if (authAccountTask.isSuccessful()) {
            AuthAccount authAccount = authAccountTask.getResult();
            int rtnCode = authAccount.getAccountFlag();
            handlePlayerExtraInfo();

        } else {
            isLoggingIn = false;
        }

    }

    /**
     * Maps the purchase result code to the game's pay callback. Only code 0 leads to consumption
     * and delivery.
     */
    private void huaweiPaymentResult(Intent data) {
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(ac).parsePurchaseResultInfoFromIntent(data);
        SHLog.e("paycode: " + purchaseResultInfo.getReturnCode());
        switch (purchaseResultInfo.getReturnCode()) {
            case -1:
            // -1, 60003, 60051 and the cancel code 60000 all report a failed payment with an empty
            // message.
            case 60003:
            case 60051:
                getSdkCallback().onPayFinishCallback(false, "");
                break;
            case 60000:
                // 用户取消支付。
                getSdkCallback().onPayFinishCallback(false, "");
                break;
            case 0:
                getSdkCallback().onPayFinishCallback(true, "");
                // Consumption is only requested here and finishes asynchronously, so the delivery
                // notice in sendPayInfo does not wait for it.
                huaweiConsumeProduct(purchaseResultInfo.getInAppPurchaseData());
                sendPayInfo(purchaseResultInfo.getInAppPurchaseData());
                break;
        }
    }

    /**
     * Consumes one purchase by its token. If the data fails to parse, an empty token is sent.
     * Neither listener reports the outcome to the game.
     */
    public void huaweiConsumeProduct(String inAppPurchaseData) {
        // purchaseToken是从InAppPurchaseData中取到的
        ConsumeOwnedPurchaseReq req  = new ConsumeOwnedPurchaseReq();
        String token = "";
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            token = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
        }
        req.setPurchaseToken(token);
        Activity activity = getActivity();
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Runs on the Looper of the thread that called SDKInit. Message 2 comes from the login thread
     * after the health fetch, and -1 and 0 come from the timers set in getCertificationInfo.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The -1 and 0 messages are delayed timers posted from getCertificationInfo. Each one
            // checks user_health and isAdult again, because either may have changed while the
            // timer waited.
            switch (msg.what) {
                case -1:
                    if (user_health.equals("true") && isAdult == -1) {//返回码为实名认证，引导用户实名认证！
                        // Stored so that the next certification check, even in a later session,
                        // blocks the player at once instead of arming another timer.
                        se.putBoolean("limited_time", true);
                        se.apply();
                        dialog.setMessage("您当前的游客体验模式累计游戏时间已经超过1个小时，您将无法登录游戏，如果要继续体验游戏，请您实名认证！");
                        dialog.setRealDialogView(ac, false);
                        dialog.show();
                    }
                    break;
                case 0:
                    if (user_health.equals("true") && isAdult == 0) {//返回码为未成年人，引导用户退出游戏！
                        se.putBoolean("limited_time", true);
                        se.apply();
                        dialog.setMessage("您今日累计游戏时间已经超过1.5个小时，根据健康系统规则，您今日将无法登录游戏，请合理安排游戏时间，劳逸结合。请退出游戏");
                        dialog.setRealDialogView(ac, true);
                        dialog.show();
                    }
                    break;
                case 2://获取实名认证信息
                    // Posted from the background login thread, so the certification request starts
                    // on the handler's thread.
                    getCertificationInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Blocking GET that sets user_health from the response, so it must run off the main thread.
     * The msg field is itself a JSON string and is parsed again, so
     * {"msg":"{\"user_health\":\"true\"}"} sets user_health to "true". On an IO error it returns
     * null and leaves user_health unchanged.
     */
    public String get(String package_code, String uid) {
        String responseText = null;
        try {
            URL url = new URL("https://api.example/package/query?type=underage_limit&package_code=" + package_code + "&uid=" + uid);
            Log.i("SHLog", "https://api.example/package/query?type=underage_limit&package_code=" + package_code + "&uid=" + uid );
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            conn.disconnect();
            responseText = sb.toString();
            Log.i("SHLog", "responseText 结果 = " + responseText);
            try {
                JSONObject jsonObject = new JSONObject(responseText);
                String msg = jsonObject.getString("msg");
                JSONObject jsonObject1 = new JSONObject(msg);
                // getString throws if user_health is missing, so a response without it lands in
                // the catch and sets the value to "false".
                user_health = jsonObject1.getString("user_health");
            } catch (JSONException e) {
                user_health = "false";
                Log.i("SHLog", "user_health_JSONException");
                e.printStackTrace();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseText;
    }

    /**
     * Counts down the minutes left in the playtime window. When it finishes, it shows the
     * under-age hint and tells the game the player was logged out.
     */
    class CountDown extends CountDownTimer {
        public CountDown(long time, long countDownInterval) {
            super(time, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            System.out.println(String.format("tick: %d", millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // Reuses the shared dialog, so its confirm button can start a new sign-in after the
            // forced logout.
            dialog.setMessage(underAgeHint);
            dialog.show();
            getSdkCallback().onLogOutCallback(true, "");
        }
    }

    /**
     * 显示浮标，未连接时先连接再显示
     **/
    protected void onResumeShowFloat() {
        Log.i("SHLog", "apiClient isConnected：" + apiClient.isConnected());
        if (apiClient != null && apiClient.isConnected()) {
            PendingResult<ShowFloatWindowResult> pendingRst =
                    HuaweiGame.HuaweiGameApi.showFloatWindow(apiClient, ac);
            pendingRst.setResultCallback(new ResultCallback<ShowFloatWindowResult>() {
                @Override
                public void onResult(ShowFloatWindowResult rst) {
                    int code = rst.getStatus().getStatusCode();
                    Log.i("SHLog", "if showFloatWindowResult code:" + code);
                }
            });
        } else {
            // Connecting is asynchronous, so the icon appears only later, in onConnected below.
            apiClient.connect(ac);
            apiClient.setConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected() {
                    Log.i("SHLog", "else apiClient isConnected:" + apiClient.isConnected());
                    PendingResult<ShowFloatWindowResult> pendingRst =
                            HuaweiGame.HuaweiGameApi.showFloatWindow(apiClient, ac);
                    pendingRst.setResultCallback(new ResultCallback<ShowFloatWindowResult>() {
                        @Override
                        public void onResult(ShowFloatWindowResult rst) {
                            int code = rst.getStatus().getStatusCode();
                            Log.i("SHLog", "else showFloatWindowResult code:" + code);
                        }
                    });
                }

                @Override
                public void onConnectionSuspended(int i) {
                    Log.i("SHLog", " onConnectionSuspended:" + i);
                }
            });
        }
    }

    /**
     * If the client is not connected yet, this only starts a connection, and the icon is not
     * hidden on that pause.
     */
    private void onPauseHideFloat() {
        Log.i("SHLog", "into onPauseHideFloat");
        if (apiClient != null && apiClient.isConnected()) {
            Log.i("SHLog", "if into onPauseHideFloat apiClient isConnected:" + apiClient.isConnected());
            HuaweiGame.HuaweiGameApi.hideFloatWindow(apiClient, ac);
        } else if (apiClient != null) {
            apiClient.connect(ac);
            Log.i("SHLog", "else into onPauseHideFloat:" + apiClient.isConnected());
        }
    }

    /**
     * Start the resolution of the status, if it has one.
     * @param activity
     * @param status
     * @param requestCode
     */
    private void startActivityForResult(Activity activity, Status status, int requestCode) {
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException exp) {
                Log.i("SHLog", exp.getMessage());
            }
        } else {
            Log.i("SHLog", "intent is null");
        }
    }

    /**
     * updateClient exists only after updateHandler has run, so this must not be called earlier.
     * Results arrive in onUpdateInfo because this object is the callback.
     */
    public void checkUpdate() {
        updateClient.checkAppUpdate(ac, this);
    }

    public void checkUpdatePop(boolean isExit) {
        Log.i("SHLog", "checkUpdatePop success");
        // isExit is passed through to the update dialog. onUpdateInfo always passes false.
        updateClient.showUpdateDialog(ac, apkUpgradeInfo, isExit);
    }

    /**
     * Process an IAP failure.
     *
     * @param returnCode Result Code
     * @param status Result Status
     */
    public void dealIAPFailed(int returnCode, Status status) {
        if (returnCode == 60055) {
            startActivityForResult(ac, status, PAY_PROTOCOL_INTENT);
        } else {
            Log.i("SHLog", "getBuyIntentWithPrice failed");
        }
    }

    /**
     * The query callback method in SDK Check Update mode.
     *
     * @param data The result of HMS APP SDK update query is returned to the caller.
     */
    @Override
    public void onUpdateInfo(Intent data) {
        if (data != null) {
            int status = data.getIntExtra("status", DEFAULT_VALUE);
            int rtnCode = data.getIntExtra("failcause", DEFAULT_VALUE);
            String rtnMessage = data.getStringExtra("failreason");
             Serializable info = data.getSerializableExtra("updatesdk_update_info");
            if (info instanceof ApkUpgradeInfo) {
                Log.i("SHLog", "There is a new update");
                apkUpgradeInfo = ((ApkUpgradeInfo) info);
                checkUpdatePop(false);
            }
            Log.i("SHLog", "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
        }
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        Log.i("SHLog", "onMarketInstallInfo");
    }

    @Override
    public void onMarketStoreError(int i) {
        Log.i("SHLog", "onMarketStoreError" + i);
    }

    @Override
    public void onUpdateStoreError(int i) {
        Log.i("SHLog", "onUpdateStoreError" + i);
    }

    /**
     * Before a product is delivered, determine whether the product has been purchased and not delivered. If yes, deliver the product.
     * After the product is consumed, its status changes and it will no longer be returned when obtainOwnedPurchases is called.
     */
    private void huaweiOwnedPurchase() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Activity activity = getActivity();
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the order information.
                if (result == null || result.getInAppPurchaseDataList() == null) {
                    return;
                }
                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                    // Signatures are read by the same index as the data list, so both lists are
                    // assumed to have the same length.
                    String inAppSignature = result.getInAppSignature().get(i);
                    try {
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                        if (purchaseState == 0) {
                            // Both calls are made together, so an entry may be reported to the
                            // game while its consumption is still pending.
                            consumePurchase(inAppPurchaseData);
                            // Pass the token on for delivery.
                            sendPayInfo(inAppPurchaseData);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        }) ;
    }

    /**
     * Consume a purchased product that has not been delivered.
     *
     * @param inAppPurchaseData Product information (String in JSON format)
     */
    private void consumePurchase(String inAppPurchaseData) {
        // Obtain purchaseToken from inAppPurchaseData.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        String token = "";
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            token = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
        }
        req.setPurchaseToken(token);
        Activity activity = getActivity();
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof  IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Each call starts a new thread running configRunner. Its result reaches checkCanPlay through
     * configHandler.
     */
    private void checkTheUserCanPlay() {
        new Thread(configRunner).start();
    }

    /**
     * 检测能否加载以及能够加载多久的示例哈
     * 未成年玩家只有在20:00-21:00区间可以加载该游戏
     * 传入当前时间，如果在范围内，判断当前时间距离21:00的间隔(毫秒)返回,反之返回-1.
     * @param response
     */
    private void checkCanPlay(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            //服务器返回的时间
            String time = jo.optString("time");
            //返回的提示语句
            underAgeHint = jo.optString("message");
            //是否限制
            boolean limit = jo.optBoolean("limit");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = new Date();
            try {
                date = df.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //处理是否能加载游戏的逻辑
            long playTimeLeft = howLongCanPlay(date);
            //当前时间有限制，或者无法加载
            if (limit || playTimeLeft <= 0) {
                showCanNotPlayHint(underAgeHint);
            } else {
                canPlay(playTimeLeft);
            }
        } catch (JSONException e) {
            SHLog.e(e.getLocalizedMessage());
        } catch (Exception e) {
            SHLog.e(e.getLocalizedMessage());
        }
    }

    /**
     * The shared dialog's buttons still apply: confirm retries sign-in, and cancel exits the
     * process.
     */
    private void showCanNotPlayHint(final String hint) {
        dialog.setMessage(hint);
        dialog.show();
    }

    /**
     * 已经可以开始加载游戏了哈
     * @param time
     */
    private void canPlay(long time) {
        //加载游戏的代码
        sendGamePlayerInfo();
        if (countdown != null) {
            countdown.cancel();
        }
        countdown = new CountDown(time, 1);
        countdown.start();
    }

    /**
     * 处理能在某个时间点能够加载游戏的逻辑
     *
     * @param date
     * @return limit time
     */
    private long howLongCanPlay(Date date) {
        long timeOffset = -1;
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);//当前时间戳
        Calendar eightCalendar = Calendar.getInstance();
        eightCalendar.set(dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH), dateCalendar.get(Calendar.DATE), 20, 0, 0);//20:00
        // set() leaves the milliseconds from getInstance's current time, so they are cleared to
        // make the bounds exact.
        eightCalendar.set(Calendar.MILLISECOND, 0);
        Date eight = eightCalendar.getTime();
        Calendar nineCalendar = Calendar.getInstance();
        nineCalendar.set(dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH), dateCalendar.get(Calendar.DATE), 21, 0, 0);//21:00
        nineCalendar.set(Calendar.MILLISECOND, 0);
        Date nine = nineCalendar.getTime();
        if (date.getTime() >= eight.getTime() && date.getTime() <= nine.getTime()) {
            timeOffset = nine.getTime() - date.getTime();//九点前,算出能玩多久
        }
        return timeOffset;
    }

    /**
     * The checks run in order: a login already in flight, the consent dialog still open, and init
     * not yet done. Each one stops the call, and the missing-init case starts init instead. After
     * that it shows the overlay and tries a silent sign-in.
     */
    private void huaweiLogin() {
        SHLog.e("huaweiLogin");
        // Set before the guards, so a login blocked by a missing init is resumed by the init
        // success listener.
        calledLogin = true;
        // isLoggingIn marks a sign-in already in flight, so taps on the transparent button are ignored
        // until that attempt ends.
        if (isLoggingIn) {
            return;
        }
        if (showingAgreement) {
            return;
        }
        if (!isInit) {
            huaweiInit();
            return;
        }
        isLoggingIn = true;
        if (clickDialog != null) {
            clickDialog.dismiss();
        }
        // Any earlier overlay is dismissed first, so only one transparent dialog stays on screen.
        clickDialog = new TransparentDialog(ac);
        clickDialog.show();

        // 点击透明按钮时重新登录
        Button transparentBtn = clickDialog.findViewById(ResourceUtil.getId(ac.getApplicationContext(), "sh_transparent_btn"));
        transparentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                huaweiLogin();
            }
        });

        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        // Silent sign-in needs no UI. Only its failure path can open the interactive sign-in
        // screen.
        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.getService(ac, authParams).silentSignIn();
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                SHLog.e("huaweiLogin onSuccess");
                handlePlayerExtraInfo();
                // Cleared as soon as the extra-info task starts, not when the player lookups
                // finish.
                isLoggingIn = false;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                isLoggingIn = false;
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException)e;
                    SHLog.e("signIn failed:" + apiException.getStatusCode());
                    SHLog.e("signIn failed:" + apiException.getLocalizedMessage());
                    // Every ApiException code except this one falls back to the interactive
                    // sign-in screen. isLoggingIn is set again so that only one sign-in activity is
                    // open at a time.
                    if (apiException.getStatusCode() != 907135003) {
                        Intent intent = HuaweiIdAuthManager.getService(ac, new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams()).getSignInIntent();
                        ac.startActivityForResult(intent, HUAWEI_LOGIN_REQUEST_CODE);
                        isLoggingIn = true;
                    }
                }
            }
        });

    }

    /**
     * Runs on connectThread. It builds the referrer client and starts the connection, and the
     * result arrives asynchronously in installReferrerStateListener.
     */
    private void connect() {
        SHLog.d("start connect");
        mReferrerClient = InstallReferrerClient.newBuilder(this.ac).build();
        mReferrerClient.startConnection(this.installReferrerStateListener);
    }
}
