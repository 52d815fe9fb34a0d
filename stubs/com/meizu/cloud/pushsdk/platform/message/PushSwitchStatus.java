// Stand-in for the Meizu push SDK (PushSwitchStatus): the status the push service reports to the receiver.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
