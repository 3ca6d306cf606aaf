package com.ixtavio.mob.template.dynamic.engine.node;

/**
 * A node of a template's view tree. A root node holds the directory of its template.
 */
public class ViewNode {

    final String templatePath;

    public ViewNode(String templatePath) {
        this.templatePath = templatePath;
    }
}
