// Stand-in for the Meizu push SDK (RegisterStatus): the status the push service reports to the receiver.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
}
