/*
 * Copies the four routing arguments from a SignUpGetPhoneAuthCode's argument bundle into its
 * @Autowired fields, using the same keys that its newInstance writes. The fields are
 * package-private, so this class in the same package can set them directly.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignUpGetPhoneAuthCode$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SignUpGetPhoneAuthCode substitute = (SignUpGetPhoneAuthCode)target;
        substitute.signUpPhoneString = substitute.getArguments().getString("signUpPhoneString");
        substitute.nick = substitute.getArguments().getString("nick");
        substitute.signUpPassWordString = substitute.getArguments().getString("signUpPassWordString");
        substitute.headUrl = substitute.getArguments().getString("headUrl");
    }
}
