package com.lanmerix.soft.route_new.wizard;

import com.lanmerix.soft.route_new.R;

/**
 * Extender wizard, first step: instruction text and picture, then the router login.
 */
public class FirstExtenderController extends FirstRouterController {

    @Override
    protected int contentId() {
        return R.string.wizard_extender_content;
    }

    @Override
    protected int pictureId() {
        return R.mipmap.wifisignal;
    }
}
