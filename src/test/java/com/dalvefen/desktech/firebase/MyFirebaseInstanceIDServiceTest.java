package com.dalvefen.desktech.firebase;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import com.dalvefen.desktech.AppTest;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class MyFirebaseInstanceIDServiceTest extends AppTest {

    @Test
    public void refreshedTokenReachesTheService() throws Exception {
        // A device creates the app's content providers (Firebase's start among them) before the app; Robolectric leaves them out.
        ProviderInfo init = app().getPackageManager().resolveContentProvider(app().getPackageName() + ".firebaseinitprovider", 0);
        Robolectric.setupContentProvider(Class.forName(init.name).asSubclass(ContentProvider.class), init.authority);

        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app().getPackageName());
        ResolveInfo target = app().getPackageManager().resolveService(event, 0);
        assertEquals(MyFirebaseInstanceIDService.class.getName(), target.serviceInfo.name);
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);

        // No Play services here to issue a token, so the instance ID has none yet.
        List<String> logged = ShadowLog.getLogsForTag("MyFirebaseIIDService").stream().map(log -> log.msg).collect(Collectors.toList());
        assertEquals(List.of("Refreshed token: null"), logged);
    }
}
