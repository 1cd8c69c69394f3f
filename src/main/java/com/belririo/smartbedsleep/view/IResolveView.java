package com.belririo.smartbedsleep.view;

/**
 * An advice page: its toolbar title, heading and text.
 */
public interface IResolveView {
    void setToolbarTitle(String title);

    void setTitle(String title);

    void setContent(String content);
}
