package com.ixtavio.mob.template.dynamic.engine.node;

public final class NodeTree {

    private NodeTree() {
    }

    /**
     * The directory of the template whose root is rootNode.
     */
    public static String getTemplatePathByNode(ViewNode rootNode) {
        return rootNode.templatePath;
    }
}
