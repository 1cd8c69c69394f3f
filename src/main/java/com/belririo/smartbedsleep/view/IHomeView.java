package com.belririo.smartbedsleep.view;

/**
 * Display callbacks of the home tab.
 */
public interface IHomeView {
    void setScore(String score);

    void showAnimal(int status);

    void showSleepEva(boolean had, int fatigue, int recover);

    void showSiestaInfo(boolean had, String length, String duration);
}
