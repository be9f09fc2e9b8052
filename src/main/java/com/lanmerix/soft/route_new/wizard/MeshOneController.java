/*
 * Reuses FirstRouterController's screen and button, with the mesh text and picture. Its next step
 * opens MeshThreeController instead of the router login. The base class still finishes this screen
 * after next() runs.
 */
package com.lanmerix.soft.route_new.wizard;

import android.content.Intent;

import com.lanmerix.soft.route_new.R;

/**
 * Mesh wizard, first step: instruction text and picture, then MeshThreeController.
 */
public class MeshOneController extends FirstRouterController {

    @Override
    protected int contentId() {
        return R.string.Mesh_content1;
    }

    @Override
    protected int pictureId() {
        return R.mipmap.wizard_set;
    }

    @Override
    protected void next() {
        startActivity(new Intent(this, MeshThreeController.class));
    }
}
