/*
 * Wraps a device list under devices, which starts null and is replaced whole by the setter;
 * toString embeds the list's own text.
 */
package com.lorlavio.lib_common.bean;

import java.util.List;

public class SignInByDeviceListBean {
    private List<SignInDevicesBean> devices;

    public List<SignInDevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<SignInDevicesBean> devices) {
        this.devices = devices;
    }

    @Override
    public String toString() {
        return "SignInByDeviceListBean{" +
                "devices=" + devices +
                '}';
    }
}
