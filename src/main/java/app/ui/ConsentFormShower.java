package app.ui;

import android.app.Activity;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbl;
import com.google.android.gms.internal.consent_sdk.zzbm;
import com.google.android.gms.internal.consent_sdk.zzbn;
import com.google.android.gms.internal.consent_sdk.zzcr;

import app.consent.api.ConsentInfoHolder;

public final class ConsentFormShower implements ConsentInfoHolder.ShowFormListener {
    public final AdsInitializer initializer;
    public final ConsentInfoHolder consentInfo;
    
    @Override
    public final void onShow() {
        AdsInitializer adsInit = initializer;
        ConsentInfoHolder consentInfoHolder = consentInfo;
        Activity activity = adsInit.activity;
        ConsentLoadInitializer loadInit = new ConsentLoadInitializer(adsInit, consentInfoHolder);
        // When this check passes, no form is shown and loadInit runs at once with a null error, as
        // on success.
        if (zza.a(activity).b().a()) {
            loadInit.onResult(null);
            // Returning here stops the form from also loading.
            return;
        }
        // Both callbacks wrap the same loadInit, so the ads check runs whichever way the form
        // ends.
        zzbn consentForm = zza.a(activity)
                .c();
        zzcr.a();
        consentForm.b(new zzbl(activity, loadInit),
                new zzbm(loadInit));
    }

    public ConsentFormShower(AdsInitializer adsInit, ConsentInfoHolder consentInfoHolder) {
        this.initializer = adsInit;
        this.consentInfo = consentInfoHolder;
    }
}
