/*
 * Signs in through LoginActivity's buttons against the backend and checks what reaches it and the
 * preferences: signInWith starts the sign-in screen, taps a button, waits for it to finish and
 * returns the saved user_id. The avatar the backend receives is compared with
 * stubs/sharesdk/avatar.png, and the sharesdk.user.icon property swaps in an unreadable file.
 */
package cn.melvirio.youxin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.junit.Test;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.AppTestCase;
import cn.melvirio.youxin.MainActivity;
import cn.melvirio.youxin.R;

/** From the start to a signed-in user, through the sign-in stand-in and the backend. */
public class SignInTest extends AppTestCase {

    @Test
    public void quickLoginOpensTheSignInScreen() throws Exception {
        PreLoginActivity preLogin = start(PreLoginActivity.class);
        screenshot(preLogin, "pre_login");
        preLogin.findViewById(R.id.tv_quick_login).performClick();
        assertTrue(preLogin.isFinishing());
        screenshot(next(preLogin), "login");
    }

    @Test
    public void signingInCreatesTheUserOnceAndOpensTheMainScreen() throws Exception {
        String qqUser = signInWith(R.id.tv_login_qq);
        assertEquals(true, SpUtils.getData(app, "is_login_qq", false));
        // Signing in again with the same button must return the same id, so after QQ, QQ and
        // WeChat the backend holds two users.
        assertEquals(qqUser, signInWith(R.id.tv_login_qq));
        String wxUser = signInWith(R.id.tv_login_wx);
        assertNotEquals(qqUser, wxUser);

        assertEquals(2, backend.db.getJSONArray("users").size());
        JSONObject user = backend.db.getJSONArray("users").getJSONObject(0);
        assertEquals("local-user", user.getString("qqId"));
        assertEquals("User", user.getString("name"));
        // The stored headimage is a path under this test's backend folder, named by class and
        // method as AppTestCase builds it; equal lengths show the whole avatar arrived.
        assertEquals(new File("stubs/sharesdk/avatar.png").length(),
                new File("target/test-backend/SignInTest-signingInCreatesTheUserOnceAndOpensTheMainScreen" + user.getString("headimage")).length());
        assertEquals(true, SpUtils.getData(app, "is_login", false));
        assertEquals("User", SpUtils.getData(app, "user_nick_name", ""));
    }

    @Test
    public void anAvatarThatCannotBeReadStillSignsIn() throws Exception {
        System.setProperty("sharesdk.user.icon", new File("stubs/sharesdk/missing.png").getAbsolutePath());
        try {
            signInWith(R.id.tv_login_wx);
        } finally {
            // Cleared in finally so the missing icon does not carry over to other tests, even when
            // the sign-in fails.
            System.clearProperty("sharesdk.user.icon");
        }
        assertEquals(true, SpUtils.getData(app, "is_login_wx", false));
        assertEquals("", backend.db.getJSONArray("users").getJSONObject(0).getString("headimage"));
    }

    private String signInWith(int button) throws Exception {
        final LoginActivity login = start(LoginActivity.class);
        login.findViewById(button).performClick();
        // LoginActivity finishing marks the end of sign-in, backend round trip included.
        waitFor(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        return (String) SpUtils.getData(app, "user_id", "");
    }
}
