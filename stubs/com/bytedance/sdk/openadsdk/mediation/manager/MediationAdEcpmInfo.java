// Stand-in for the ad SDK: placeholder ads, no network.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {
    double getEcpm();

    String getSdkName();

    String getSlotId();
}
