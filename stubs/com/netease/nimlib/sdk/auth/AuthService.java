// Stand-in for NetEase NIM: sign-in; with no NIM server here it never signs in.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return new InvocationFuture<>("login");
    }

    public void logout() {
    }
}
