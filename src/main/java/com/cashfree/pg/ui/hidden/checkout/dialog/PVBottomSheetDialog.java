/*
 * A bottom sheet the user cannot swipe or tap away, which waits up to five minutes for a payment
 * to be confirmed while showing the payment method's logo, a countdown and a cancel button.
 * onCreate binds the views, and setUI, setTheme and setListeners use them before verifyPayment
 * starts two timers. One is a reconciliation timer from NativeCheckoutDAO that reports success or
 * failure; the other drives the countdown text and reports failure when it runs out. A result
 * plays a circular reveal of the success or failure layout, then calls the listener and dismisses
 * the dialog. Each dismissal cancels both timers and calls onPVCancelled.
 */
package com.cashfree.pg.ui.hidden.checkout.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.network.NetworkConnectivityUtil;
import com.cashfree.pg.ui.R;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.api.view.CFNetworkImageView;
import com.cashfree.pg.ui.hidden.checkout.PaymentInitiationData;
import com.cashfree.pg.ui.hidden.dao.NativeCheckoutDAO;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PVBottomSheetDialog extends BottomSheetDialog {

    public interface PaymentVerificationListener {
        void onPVCancelled();
        void onPVFailed();
        void onPVVerified(String orderId);
    }

    /**
     * Passed to both the reconciliation call and the text timer.
     */
    private final int VERIFICATION_DURATION_MINUTES = 5;
    private CountDownTimer reconTimer, textTimer;

    private final PaymentInitiationData paymentInitiationData;
    private final PaymentVerificationListener paymentVerificationListener;
    private final CFTheme cfTheme;
    private final NativeCheckoutDAO nativeCheckoutDAO;

    private CFNetworkImageView cfNetworkImageView;
    private MaterialButton btnCancel;
    private ProgressBar progressBar;
    private TextView tvTimer;
    private TextView tvMessage;
    private LinearLayoutCompat llTimer;
    private CoordinatorLayout successCoordinatorLayout;
    private CoordinatorLayout failureCoordinatorLayout;

    public PVBottomSheetDialog(@NonNull Context context,
                               PaymentInitiationData paymentInitiationData,
                               CFTheme cfTheme,
                               PaymentVerificationListener paymentVerificationListener
                               ) {
        super(context);

        this.paymentInitiationData = paymentInitiationData;
        this.cfTheme = cfTheme;
        this.paymentVerificationListener = paymentVerificationListener;

        // Each dialog owns a single-thread executor for the DAO's work, and connectivity is
        // checked against the application context rather than the dialog's.
        this.nativeCheckoutDAO = new NativeCheckoutDAO(Executors.newSingleThreadExecutor(),
                () -> NetworkConnectivityUtil.isNetworkConnected(context.getApplicationContext()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cf_dialog_item_pv);

        cfNetworkImageView = findViewById(R.id.iv_logo);

        btnCancel = findViewById(R.id.btn_cancel);
        progressBar = findViewById(R.id.pb_pv);
        tvTimer = findViewById(R.id.tv_time);
        tvMessage = findViewById(R.id.tv_message);
        llTimer = findViewById(R.id.ll_timer);
        successCoordinatorLayout = findViewById(R.id.cf_crcl_success);
        failureCoordinatorLayout = findViewById(R.id.cf_crcl_failure);

        // Back press and outside touches can't close the sheet, so within this class it closes
        // only through the cancel button, the timeout or a verification result.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Runs on every dismissal, including those after onPVVerified or onPVFailed, so the
        // listener receives onPVCancelled after either of those as well; cancelling the timers
        // here stops further ticks or a late timeout on a closed dialog.
        setOnDismissListener(dialog -> {
            if(reconTimer != null) reconTimer.cancel();
            if(textTimer != null) textTimer.cancel();
            paymentVerificationListener.onPVCancelled();
        });

        // The views looked up above must be bound before these run, and verifyPayment comes last
        // so the timers start only once the views are filled and themed.
        setUI();
        setTheme();
        setListeners();
        verifyPayment();
    }

    private void setUI() {
        // UPI intent images arrive as Base64 in imageRawData, and the network-backed modes load
        // imageURL with a mode-specific placeholder. UPI collect and card use fixed drawables, and
        // any other mode keeps the layout's image.
        switch (paymentInitiationData.getPaymentMode()) {
            case UPI_INTENT:{
                byte[] imageBytes = Base64.decode(paymentInitiationData.getImageRawData(), Base64.NO_WRAP);
                // decodeByteArray returns null for data that isn't an image, which leaves the view
                // without an image.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                cfNetworkImageView.setImageBitmap(decodedByte);
                break;
            }
            case UPI_COLLECT:{
                cfNetworkImageView.setImageResource(R.drawable.cf_ic_upi);
                break;
            }
            case NET_BANKING:{
                cfNetworkImageView.loadUrl(paymentInitiationData.getImageURL(), R.drawable.cf_ic_bank_placeholder);
                break;
            }
            case WALLET:{
                cfNetworkImageView.loadUrl(paymentInitiationData.getImageURL(), R.drawable.cf_ic_wallet);
                break;
            }
            case PAY_LATER:{
                cfNetworkImageView.loadUrl(paymentInitiationData.getImageURL(), R.drawable.cf_ic_pay_later);
                break;
            }
            case CARD:{
                cfNetworkImageView.setImageResource(R.drawable.cf_ic_card);
                break;
            }
        }
    }

    private void verifyPayment() {
        String pvTimerText = getContext().getString(R.string.cf_pv_timer);
        // The reconciliation timer is built before the text timer, but both are started back to
        // back below so their countdowns begin together.
        reconTimer = startRecon(VERIFICATION_DURATION_MINUTES);
        textTimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(VERIFICATION_DURATION_MINUTES),
                TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole minutes and leftover seconds; for 125000 ms left this gives 2 and 5.
                int minutesRemaining = (int) (millisUntilFinished / 60000);
                int secondsRemaining = (int) ((millisUntilFinished / 1000) % 60);

                tvTimer.setText(String.format(pvTimerText, minutesRemaining, secondsRemaining));
            }

            // Timeout counts as failure: onPVFailed is called, then dismiss, which also triggers
            // onPVCancelled through the dismiss listener.
            @Override
            public void onFinish() {
                tvTimer.setText(String.format(pvTimerText, 0, 0));
                paymentVerificationListener.onPVFailed();
                dismiss();
            }
        };
        reconTimer.start();
        textTimer.start();
    }

    private void setListeners() {
        btnCancel.setOnClickListener(view -> PVBottomSheetDialog.this.dismiss());
    }

    private void doCircularSuccessReveal(CFDropCheckoutPayment cfDropCheckoutPayment) {
        // The center comes from the layout's bounds, and the final radius is its larger side, e.g.
        // 300 for a 300 by 200 layout.
        int cx = (successCoordinatorLayout.getLeft() + successCoordinatorLayout.getRight()) / 2;
        int cy = (successCoordinatorLayout.getTop() + successCoordinatorLayout.getBottom()) / 2;
        int finalRadius = Math.max(successCoordinatorLayout.getWidth(), successCoordinatorLayout.getHeight());

        // Circular reveal needs API 21; older devices just show the layout and use the same
        // one-second delay.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(successCoordinatorLayout, cx, cy, 0, finalRadius);
            anim.setDuration(500);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Keeps the success screen up for one second after the 500 ms reveal, then
                    // hands the order id from the checkout payment's session to the listener.
                    successCoordinatorLayout.postDelayed(() -> {
                        paymentVerificationListener.onPVVerified(cfDropCheckoutPayment.getCfSession().getOrderId());
                        dismiss();
                    }, 1000);
                }
            });

            successCoordinatorLayout.setVisibility(View.VISIBLE);
            // If the dialog is no longer showing, the animation isn't started, so its end listener
            // and the callbacks it posts do not run.
            if(isShowing()) anim.start();
        }else {
            successCoordinatorLayout.setVisibility(View.VISIBLE);
            successCoordinatorLayout.postDelayed(() -> {
                paymentVerificationListener.onPVVerified(cfDropCheckoutPayment.getCfSession().getOrderId());
                dismiss();
            }, 1000);
        }
    }

    private void doCircularFailureReveal(CFDropCheckoutPayment payment) {
        // Same reveal as the success case, on the failure layout, ending in onPVFailed instead.
        int cx = (failureCoordinatorLayout.getLeft() + failureCoordinatorLayout.getRight()) / 2;
        int cy = (failureCoordinatorLayout.getTop() + failureCoordinatorLayout.getBottom()) / 2;
        int finalRadius = Math.max(failureCoordinatorLayout.getWidth(), failureCoordinatorLayout.getHeight());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(failureCoordinatorLayout, cx, cy, 0, finalRadius);
            anim.setDuration(500);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    failureCoordinatorLayout.postDelayed(() -> {
                        paymentVerificationListener.onPVFailed();
                        dismiss();
                    }, 1000);
                }
            });

            failureCoordinatorLayout.setVisibility(View.VISIBLE);
            if(isShowing()) anim.start();
        }else {
            failureCoordinatorLayout.setVisibility(View.VISIBLE);
            failureCoordinatorLayout.postDelayed(() -> {
                paymentVerificationListener.onPVFailed();
                dismiss();
            }, 1000);
        }
    }

    /**
     * Fetches the current checkout payment from the DAO and hands it to the DAO's reconciliation,
     * returning the timer without starting it; verifyPayment starts it. The polling callbacks are
     * posted to the UI thread because they reveal views, and a pending result changes nothing
     * here.
     */
    @NonNull
    public CountDownTimer startRecon(int durationMinutes) {
        CFDropCheckoutPayment cfDropCheckoutPayment = nativeCheckoutDAO.getCFNativeCheckoutPayment();
        return nativeCheckoutDAO.startRecon(cfDropCheckoutPayment, durationMinutes, new NativeCheckoutDAO.PollingListener() {
            @Override
            public void onComplete() {
                ThreadUtil.runOnUIThread(() -> doCircularSuccessReveal(cfDropCheckoutPayment));
            }

            @Override
            public void onFail() {
                ThreadUtil.runOnUIThread(() -> doCircularFailureReveal(cfDropCheckoutPayment));
            }

            @Override
            public void onPending() {
            }
        });
    }

    private void setTheme() {
        // Both theme colors go through Color.parseColor, which throws IllegalArgumentException for
        // strings it can't parse.
        int primaryColor = Color.parseColor(cfTheme.getNavigationBarBackgroundColor());
        int textColorPrimary = Color.parseColor(cfTheme.getPrimaryTextColor());

        // Views in the enabled state take the primary color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}
        };

        int[] colors = new int[]{
                primaryColor,
                Color.GRAY
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setBackgroundTintList(llTimer, colorStateList);
        }

        // The UPI intent image is a bitmap that keeps its own colors; the other modes' logos are
        // tinted.
        if(paymentInitiationData.getPaymentMode() != PaymentMode.UPI_INTENT) {
            cfNetworkImageView.setSupportImageTintList(colorStateList);
        }

        // MULTIPLY blends the progress spinner's drawable with the primary color.
        progressBar.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);
        tvTimer.setTextColor(colorStateList);

        tvMessage.setTextColor(textColorPrimary);
    }

}
