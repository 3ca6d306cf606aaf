/*
 * Shows one of two images, a normal one and a selected one, whose paths are relative to the
 * template folder of a node tree. setMode picks which one is loaded, and any mode other than 0 or
 * 1 hides the view. The paths must be set before setMode, because only setMode loads an image.
 */
package com.ixtavio.mob.template.dynamic.engine.view;

import android.content.Context;
import android.widget.ImageView;

import com.ixtavio.mob.template.dynamic.engine.util.ImageLoader;
import com.ixtavio.mob.template.dynamic.engine.node.NodeTree;
import com.ixtavio.mob.template.dynamic.engine.node.ViewNode;

import java.io.File;

public class TemplateImageView extends ImageView {

    private int mode = 0;
    private String normalPath = "";
    private String selectedPath = "";
    /**
     * Application context, taken once in the constructor, that every image load is given.
     */
    private Context appContext;

    public TemplateImageView(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    private void loadImage(String path, ViewNode rootNode) {
        // The full path is the template folder found from the root node, joined to the relative
        // path by the platform file separator.
        String resPath = NodeTree.getTemplatePathByNode(rootNode) + File.separator + path;
        ImageLoader.getInstance().load(appContext, resPath, "", this);
        // Makes the view visible again after an earlier mode other than 0 or 1 hid it.
        setVisibility(VISIBLE);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode, ViewNode rootNode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                loadImage(normalPath, rootNode);
                break;
            case 1:
                loadImage(selectedPath, rootNode);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    public void setNormalPath(String normalPath) {
        this.normalPath = normalPath;
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }
}
