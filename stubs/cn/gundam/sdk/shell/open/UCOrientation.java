// Stand-in for the UC SDK's screen orientation.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT
}
