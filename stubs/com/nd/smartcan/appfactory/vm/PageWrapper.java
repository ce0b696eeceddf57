// Stand-in for the app-factory host's page description: the activity class that shows a page.
package com.nd.smartcan.appfactory.vm;

public class PageWrapper {
    private final String className;
    private final PageUri pageUri;

    public PageWrapper(String pageClassName) {
        this(pageClassName, null);
    }

    public PageWrapper(String pageClassName, PageUri pageUri) {
        this.className = pageClassName;
        this.pageUri = pageUri;
    }

    public String getClassName() {
        return className;
    }

    public PageUri getPageUri() {
        return pageUri;
    }
}
