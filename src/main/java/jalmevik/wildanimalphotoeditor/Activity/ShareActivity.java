/*
 * Final screen after an edited image is saved. It shows the saved bitmap and its path, and fills a
 * progress bar over about three seconds before hiding the saving overlay. Icon taps become
 * ACTION_SEND intents aimed at one app package, or at a general chooser. onCreate may schedule a
 * rate prompt from a counter kept in Glob's preferences, and the prompt's buttons rewrite that
 * counter and the isRated flag. An interstitial ad is reloaded on every onResume and is shown only
 * if it has finished loading by the time the album button is tapped.
 */
package jalmevik.wildanimalphotoeditor.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;

import jalmevik.wildanimalphotoeditor.Model.Glob;
import jalmevik.wildanimalphotoeditor.R;
import jalmevik.wildanimalphotoeditor.Text.My_Creation_Activity;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivFinalImage, ivWhatsApp, ivFacebook, ivInstagram, ivHike, ivShareMore;
    private TextView txtSave, tvFinalImagePath;
    private String strSavedImage;
    private TextView album_btn;
    private ImageView back;

    private ProgressBar progressBar;
    /**
     * The worker thread in setProgressBar counts this from 0 to 100. Nothing resets it, so the bar
     * fills once per activity instance.
     */
    private int progressStatus = 0;
    /**
     * This Handler is built while the activity is created on the main thread, so runnables posted
     * from the worker thread run on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler();
    private FrameLayout saveimageframe;
    private LinearLayout llForMyCreation,nativeAdContainer;
    private LinearLayout adViewLayout;
    /**
     * A new instance replaces this on each onResume, and it stays null until the first resume.
     */
    private InterstitialAd interstitialAdFB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // bindView must run before the animation below because it assigns album_btn. It also
        // starts the progress thread.
        bindView();
        rateUs();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        album_btn.startAnimation(animation);


    }

    public boolean isOnline() {

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // Returns false when there is no active network, and true while one is connected or still
        // connecting.
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }

    /**
     * This field is static, so it is shared by every instance in the process. rateUs reloads it
     * from preferences each time, and the dialog's rate button increments this same copy.
     */
    static int dialogCount;

    private void rateUs() {
        dialogCount = Glob.getPref(this, "dialog_count");
        Log.d(TAG, "onCreate: pref" + dialogCount);
        // The rate dialog is scheduled three seconds later only when the stored count is exactly
        // 1.
        if (dialogCount == 1) {
            if (!this.isFinishing()) {
                Log.d(TAG, "onCreate: pref");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity may have started finishing during the
                        // delay, and a dialog should not be attached to a finishing activity.
                        if (!isFinishing())
                            showDialogforshow();
                    }
                }, 3000);

            }
        }
        // The count advances only while isRated is stored true. Otherwise it stays where it is, so
        // a stored 1 schedules the prompt on every visit.
        if (Glob.getBoolPref(this, "isRated")) {
            dialogCount++;
            // Makes the counter cycle through 1 to 5. A stored 5 becomes 6 and is saved as 1, so
            // the next visit prompts again, which is once every five visits after rating.
            if (dialogCount == 6) {
                dialogCount = 1;
            }
            Glob.setPref(ShareActivity.this, "dialog_count", dialogCount);
        }
    }

    private void bindView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        saveimageframe = (FrameLayout) findViewById(R.id.saveimageframe);

        // The progress runnable touches only progressBar and saveimageframe, and both are assigned
        // above this call.
        setProgressBar();
        tvFinalImagePath = (TextView) findViewById(R.id.ic_path);
        // Glob._url is the saved file's path, and onClick also uses it as the shared stream.
        tvFinalImagePath.setText(Glob._url);
        ivFinalImage = (ImageView) findViewById(R.id.ivFinalImage);
        // Shows the bitmap held in EditIemgActivity's static field instead of decoding the saved
        // file again.
        ivFinalImage.setImageBitmap(EditIemgActivity.bmpFinalSave);

        ivFinalImage.setOnClickListener(this);

        ivWhatsApp = (ImageView) findViewById(R.id.iv_whatsapp);
        ivWhatsApp.setOnClickListener(this);

        ivFacebook = (ImageView) findViewById(R.id.iv_facebook);
        ivFacebook.setOnClickListener(this);

        ivInstagram = (ImageView) findViewById(R.id.iv_instagram);
        ivInstagram.setOnClickListener(this);

        ivHike = (ImageView) findViewById(R.id.iv_Hike);
        ivHike.setOnClickListener(this);

        ivShareMore = (ImageView) findViewById(R.id.iv_Share_More);
        ivShareMore.setOnClickListener(this);

        album_btn = (TextView) findViewById(R.id.album_btn);
        album_btn.setOnClickListener(this);
    }

    /**
     * Every tap builds a shared ACTION_SEND intent first, including the album button. The matching
     * case then sets a target package. If that package is not installed, startActivity throws
     * ActivityNotFoundException, and the catch turns it into a toast. ivFinalImage uses this
     * listener but has no case, so tapping it only builds the intent.
     */
    @Override
    public void onClick(View item) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name+" Created By : " + Glob.app_link);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob._url)));

        switch (item.getId()) {

            case R.id.album_btn:
                startActivity(new Intent(this, My_Creation_Activity.class));
                // Called after the album screen starts. It shows the ad only if the ad loaded
                // during onResume has finished loading.
                showFBInterstitial();
                break;
            case R.id.iv_whatsapp:
                try {
                    // setPackage sends the intent straight to that one app without a chooser.
                    shareIntent.setPackage("com.whatsapp");

                    startActivity(shareIntent);
                } catch (Exception ex) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_facebook:
                try {
                    shareIntent.setPackage("com.facebook.katana");

                    startActivity(shareIntent);
                } catch (Exception ex) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_instagram:
                try {
                    shareIntent.setPackage("com.instagram.android");

                    startActivity(shareIntent);
                } catch (Exception ex) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_Hike:
                try {
                    shareIntent.setPackage("com.bsb.hike");

                    startActivity(shareIntent);
                } catch (Exception ex) {
                    Toast.makeText(ShareActivity.this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Share_More:
                Intent inShareImage = new Intent(Intent.ACTION_SEND);
                inShareImage.setType("image/*");
                inShareImage.putExtra(Intent.EXTRA_TEXT, Glob.app_name+" Create By : " + Glob.app_link);
                inShareImage.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob._url)));

                startActivity(Intent.createChooser(inShareImage, "Share Image using"));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A background thread adds 1 every 30 ms, so 100 steps take about three seconds. Each step
     * posts to the UI thread through handler. Each posted runnable reads progressStatus when it
     * runs, not when it was posted, and any runnable that reads 100 hides the saving overlay.
     */
    private void setProgressBar() {
        new Thread(new Runnable() {
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;

                    try {
                        // An interruption is only logged and the loop goes on, so the bar still
                        // reaches 100.
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressStatus);
                            if (progressStatus == 100) {
                                saveimageframe.setVisibility(View.GONE);

                            }
                        }
                    });
                }
            }
        }).start();
    }


    private String TAG = "Shareactiity";

    /**
     * Builds a full-screen rate dialog but shows it only when Glob.dialog is true. Rate opens the
     * store, increments and saves dialog_count, and sets isRated. Remind later and no thanks both
     * clear isRated and reset the count to 1, so rateUs schedules the prompt again on the next
     * visit. Remind later also sets Glob.dialog, which lets that prompt appear.
     */
    public void showDialogforshow() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The dialog window fills the display.
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        // The back key cannot close the dialog, so one of its three buttons must be used.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(
                R.color.primarytrans);
        dialog.getWindow().setLayout(width, height);
        dialog.setContentView(R.layout.rate_dialog);

        TextView rate = (TextView) dialog.findViewById(R.id.rate);
        TextView remindlater = (TextView) dialog.findViewById(R.id.remindlater);
        TextView nothanks = (TextView) dialog.findViewById(R.id.nothanks);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        Animation anim1 = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.blink);
        img.setAnimation(anim1);


        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoStore();
                dialogCount++;
                Glob.setPref(ShareActivity.this, "dialog_count", dialogCount);
                Glob.setBoolPref(ShareActivity.this, "isRated", true);
                dialog.dismiss();

            }
        });

        remindlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glob.dialog = true;
                Glob.setBoolPref(ShareActivity.this, "isRated", false);
                Glob.setPref(ShareActivity.this, "dialog_count", 1);
                dialog.cancel();

            }
        });

        nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Glob.setBoolPref(ShareActivity.this, "isRated", false);
                Glob.setPref(ShareActivity.this, "dialog_count", 1);

                dialog.cancel();
            }
        });
        // The dialog is built even when this flag is false; only showing it is skipped.
        if (Glob.dialog) {
            dialog.show();
        }
    }

    /**
     * Opens Glob.app_link in any app that handles it, started in a fresh, cleared task. If no app
     * can handle the link, the user gets a toast instead of a crash.
     */
    public void gotoStore() {
        Uri uri = Uri.parse(Glob.app_link);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(goToMarket);

        } catch (ActivityNotFoundException e) {

            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates an interstitial using the placement id from resources and starts loading it. Every
     * listener callback is empty, so the load state is checked only through isAdLoaded in
     * showFBInterstitial.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(ShareActivity.this, getResources().getString(R.string.fb_interstitial));


        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        });
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from the album screen or a share target swaps in a
        // freshly loading ad object.
        loadFBInterstitialAd();
        super.onResume();
    }
}
