// Stand-in for the QQ Connect SDK's sign-in token; the project only passes it on to UserInfo.
package com.tencent.connect.auth;

public class QQToken {
}
