// Stand-in for the UC SDK's event receiver: subclasses mark their handlers with @Subscribe.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
