/*
 * Backs a screen for choosing bed and wake times for either night sleep or a siesta, with the mode
 * fixed by the constructor argument. The constructor opens the default Realm and reads the stored
 * AppUser. The first onResume parses that user's "HH:mm" times, clamps them into the mode's
 * allowed hours, and pushes hour-picker indexes, minute limits and a duration label to the view.
 * While the user moves the pickers, changeStartHour, changeEndHour and changeDuration keep the
 * minute limits and the label in step. updateTime validates the chosen span, writes it onto the
 * user and uploads it, and the server's reply comes back through requestData; closeRealm releases
 * the Realm opened in the constructor.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.DataUpSetView;

import io.realm.Realm;

public class DataUpSetPresenter {
    /**
     * NIGHT and SIESTA are the values compared against SETTYPE; every check tests only for SIESTA,
     * so any other value is handled as night.
     */
    private final int NIGHT = 0;//选择的晚间
    private final int SIESTA = 1;//选择的推荐午睡
    /**
     * Overwritten by the constructor argument before any use.
     */
    private int SETTYPE = NIGHT;

    private DataUpSetView iView;
    private Context context;

    private Realm realm;
    private AppUserModel appUserModel;
    /**
     * Read once in the constructor and used only to fill the first display; updateTime reads a
     * fresh user from the model instead.
     */
    private AppUser appUser;


    public DataUpSetPresenter(Context context, DataUpSetView iView, int settype) {
        this.context = context;
        this.iView = iView;
        this.SETTYPE = settype;
        realm = Realm.getDefaultInstance();
        appUserModel = new AppUserModel(realm);
        appUser = appUserModel.getAppUser();
        onCreate = true;
    }

    /**
     * Lets showUserInfo run only on the first onResume after construction, so a later resume keeps
     * what the user picked instead of reloading the stored times.
     */
    private boolean onCreate = true;

    public void onResume() {
        iView.setImageAndTip(SETTYPE);

        if (onCreate) {
            onCreate = false;
            showUserInfo(SETTYPE);
        }
    }

    /**
     * Each time is parsed from "HH:mm"; if parsing throws, whatever values were assigned before
     * the throw stand and that picker's minute-limit call is skipped. The pickers are set only
     * after both times are clamped, and the duration label uses those same clamped values.
     */
    private void showUserInfo(int settype) {
        int hour = 18;
        int minute = 0;

        if (SIESTA == settype) {
            int hour2 = 12;
            int minute2 = 0;
            try {
                String[] times = appUser.getSiestaBedTime().split(":");
                hour2 = Integer.parseInt(times[0]);
                minute2 = Integer.parseInt(times[1]);
                // Siesta start hour must be 12 to 17, otherwise it falls back to 12:00; at hour 17
                // the minute is capped at 30, so 17:45 becomes 17:30 and the start-minute maximum
                // is set to 30 to match.
                if (hour2 < 12 || hour2 > 17) {
                    hour2 = 12;
                    minute2 = 0;
                } else if (17 == hour2 && minute2 > 30) {
                    minute2 = 30;
                }
                if (hour2 == 17) {
                    iView.resetMaxForStartMinute(30);
                } else {
                    iView.resetMaxForStartMinute(59);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int hour1 = 18;
            int minute1 = 0;
            try {
                String[] times2 = appUser.getSiestaWakeTime().split(":");
                hour1 = Integer.parseInt(times2[0]);
                minute1 = Integer.parseInt(times2[1]);
                // Siesta end hour must be 12 to 18, otherwise it falls back to 18:00; 12:10 is
                // raised to 12:30 and 18:20 is cut to 18:00, in line with the bounds given to the
                // end-minute picker for those hours.
                if (hour1 < 12 || hour1 > 18) {
                    hour1 = 18;
                    minute1 = 0;
                } else if (12 == hour1 && minute1 < 30) {
                    minute1 = 30;
                } else if (18 == hour1 && minute1 > 0) {
                    minute1 = 0;
                }
                if (hour1 == 12) {
                    iView.resetForEndMinute(29, 59);
                } else if (hour1 == 18) {
                    iView.resetForEndMinute(0, 0);
                } else {
                    iView.resetForEndMinute(0, 59);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                iView.setStart(getIndexForHour(hour2, settype, true), minute2);
                iView.setEnd(getIndexForHour(hour1, settype, false), minute1);
                duringTime(hour2, minute2, hour1, minute1, settype);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            int hour1 = 12;
            int minute1 = 0;
            try {
                String[] times2 = appUser.getSleepWakeTime().split(":");
                hour1 = Integer.parseInt(times2[0]);
                minute1 = Integer.parseInt(times2[1]);

                // Night wake hour is kept for 0 to 12 or 23 and otherwise reset to 12:00; for
                // example 15:20 becomes 12:00, and 12:40 is also cut to 12:00 because hour 12
                // allows only minute 0.
                if (hour1 > 12 && hour1 < 23 || hour1 > 23 || hour1 < 0) {
                    hour1 = 12;
                    minute1 = 0;
                } else if (12 == hour1 && minute1 > 0) {
                    minute1 = 0;
                }
                if (hour1 == 12) {
                    iView.resetForEndMinute(0, 0);
                } else {
                    iView.resetForEndMinute(0, 59);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String[] times = appUser.getSleepBedTime().split(":");
                hour = Integer.parseInt(times[0]);
                minute = Integer.parseInt(times[1]);
                // Night bed hour is kept for 18 to 23 or 0 to 7, otherwise it falls back to 18:00;
                // 7:30 is cut to 7:00 because 07 is the last start slot and its minute maximum is
                // 0.
                if (hour > 7 && hour < 18 || hour > 23) {
                    hour = 18;
                    minute = 0;
                } else if (7 == hour && minute > 0) {
                    minute = 0;
                }
                if (7 == hour) {
                    iView.resetMaxForStartMinute(0);
                } else {
                    iView.resetMaxForStartMinute(59);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                iView.setStart(getIndexForHour(hour, settype, true), minute);
                iView.setEnd(getIndexForHour(hour1, settype, false), minute1);
                duringTime(hour, minute, hour1, minute1, settype);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Linear search by parsed integer, so the label "00" matches hour 0; for example, night start
     * hour 1 gives index 7. An hour missing from the array yields index 0, the first slot.
     */
    private int getIndexForHour(int hour, int settype, boolean isStart) {
        int index = 0;
        try {
            String array[];
            if (isStart) {
                if (settype != SIESTA) {
                    array = sleepStart;

                } else {
                    array = siestaStart;
                }
            } else {
                if (settype != SIESTA) {
                    array = sleepEnd;
                } else {
                    array = siestaEnd;
                }
            }
            for (int i = 0; i < array.length; i++) {
                try {
                    if (Integer.parseInt(array[i]) == hour) {
                        index = i;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }


    /**
     * Hour labels in picker order; the night lists wrap past midnight, so a slot's position, not
     * its numeric value, gives the order. The last start entry and the first and last end entries
     * set the minute limits used in changeStartHour and changeEndHour.
     */
    private String[] sleepStart = new String[]{"18", "19", "20", "21", "22", "23", "00", "01", "02", "03", "04", "05", "06", "07"};
    private String[] sleepEnd = new String[]{"23", "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    private String[] siestaStart = new String[]{"12", "13", "14", "15", "16", "17"};
    private String[] siestaEnd = new String[]{"12", "13", "14", "15", "16", "17", "18"};

    /**
     * Returns the same array the presenter searches in getIndexForHour, so any change a caller
     * makes to it also changes index lookups.
     */
    public String[] getStartHour(int settype) {
        if (SIESTA != settype) {
            return sleepStart;
        } else {
            return siestaStart;
        }
    }

    public String[] getEndHour(int settype) {
        if (SIESTA != settype) {
            return sleepEnd;
        } else {
            return siestaEnd;
        }
    }

    /**
     * On the last start hour (07 for night, 17 for siesta) the start-minute cap is 0 or 30; on any
     * other hour it is 59. The view is called only when the passed minute differs from the new
     * cap.
     */
    public void changeStartHour(int hourIndex, int menute) {
        if (SIESTA != SETTYPE) {
            if (hourIndex == sleepStart.length - 1) {
                if (menute != 0) {
                    iView.resetMaxForStartMinute(0);
                }
            } else {
                if (menute != 59) {
                    iView.resetMaxForStartMinute(59);
                }
            }

        } else {
            if (hourIndex == siestaStart.length - 1) {
                if (menute != 30) {
                    iView.resetMaxForStartMinute(30);
                }
            } else {
                if (menute != 59) {
                    iView.resetMaxForStartMinute(59);
                }

            }

        }
    }

    /**
     * For night, the last end hour (12) allows only minute 0. For siesta, index 0 (hour 12) always
     * gets the bounds (29, 59) without checking the minute, and the last hour (18) allows only 0.
     */
    public void changeEndHour(int hourIndex, int menute) {
        if (SIESTA != SETTYPE) {
            if (hourIndex == sleepEnd.length - 1) {
                if (menute != 0) {
                    iView.resetForEndMinute(0, 0);
                }
            } else {
                if (menute != 59) {
                    iView.resetForEndMinute(0, 59);
                }
            }

        } else {
            if (hourIndex == siestaEnd.length - 1) {
                if (menute != 0) {
                    iView.resetForEndMinute(0, 0);
                }
            } else if (hourIndex == 0) {
                iView.resetForEndMinute(29, 59);
            } else {
                if (menute != 59) {
                    iView.resetForEndMinute(0, 59);
                }

            }

        }
    }

    /**
     * If any string fails to parse, the exception is caught and nothing is saved. Once
     * duringSleepTime accepts the span, the strings are joined with ":" exactly as passed, so the
     * stored times keep the caller's padding. The user is then uploaded, and the reply arrives as
     * an event handled by requestData.
     */
    public void updateTime(String startH, String startM, String endH, String endM) {
        try {
            boolean isAble = duringSleepTime(Integer.parseInt(startH), Integer.parseInt(startM), Integer.parseInt(endH),
                    Integer.parseInt(endM), SETTYPE);
            if (isAble) {
                AppUser appUserForSet = appUserModel.getAppUser();
                if (SETTYPE == SIESTA) {
                    appUserForSet.setSiestaBedTime(startH + ":" + startM);
                    appUserForSet.setSiestaWakeTime(endH + ":" + endM);
                } else {
                    appUserForSet.setSleepBedTime(startH + ":" + startM);
                    appUserForSet.setSleepWakeTime(endH + ":" + endM);

                }
                AliFunction.updateDataReport(context, appUserForSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Validates a span and shows the mode's toast when it is rejected. For night, start hours up
     * to 7 and end hours below 23 get 24 added, which puts both on one timeline. Night needs at
     * least 5 hours and siesta at least 30 minutes. For example, night 22:30 to 06:15 becomes
     * 22:30 to 30:15, then 29:75 after the borrow, giving 7 h 45 min, which is accepted; 18:00 to
     * 23:00 gives exactly 5 h and is also accepted.
     */
    private boolean duringSleepTime(int startH, int startM, int endH, int endM, int settype) {
        int startH1 = startH, endH1 = endH;
        if (SIESTA != settype) {
            if (startH <= 7) {
                startH1 += 24;
            }
            if (endH < 23) {
                endH1 += 24;
            }
        }
        if ((endH1 < startH1) || (endH1 == startH1 && endM < startM)) {

            try {
                iView.showToast(context.getResources().getString(SIESTA == settype ? R.string.data_up_siesta_toast : R.string.data_up_night_toast));
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Borrows an hour when the end minutes are smaller, so the minute difference stays
            // non-negative.
            if (endM < startM) {
                if (endH1 == startH1) {
                    endH1 += 24;
                }
                endH1--;
                endM += 60;
            }
            int minHour = 5, minMinute = 0;
            if (settype == SIESTA) {
                minHour = 0;
                minMinute = 30;
            }

            if ((endH1 - startH1) > minHour || ((endH1 - startH1) == minHour && (endM - startM) >= minMinute)) {
                return true;
            }
        }
        iView.showToast(context.getResources().getString(SIESTA == settype ? R.string.data_up_siesta_toast : R.string.data_up_night_toast));
        return false;
    }


    /**
     * Closes the Realm instance the constructor opened; call it when the screen is finished.
     */
    public void closeRealm() {
        if (realm != null) {
            realm.close();
        }

    }

    public void requestData(MessageEvent messageEvent) {
        try {
            // Status 20002 is checked before the event type, so for any event it ends the loading
            // dialog and shows the token error.
            if (20002 == messageEvent.getStatus()) {
                iView.dismissDialog();
                iView.showTokenError();
                return;
            }
            // Event types 65 and 121 both go to disposeUpdateUser; any other type is ignored.
            switch (messageEvent.getEventType()) {
                case 65:
                case 121:
                    disposeUpdateUser(messageEvent);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            iView.dismissDialog();
            e.printStackTrace();
        }
    }

    private void disposeUpdateUser(MessageEvent messageEvent) {
        iView.dismissDialog();
        try {
            // A non-zero status shows the message carried by the event unchanged.
            if (messageEvent.getStatus() != 0) {
                iView.showToast((String) messageEvent.getMessage());
            } else {

                iView.showToast(context.getResources().getString(R.string.data_up_set_success));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same timeline shift and minute borrow as duringSleepTime, but only to fill the
     * label. A span that ends before it starts shows 0 and 0; otherwise the hour and minute
     * differences fill the upload_length_set format, so siesta 13:20 to 14:05 gives 0 and 45.
     */
    private void duringTime(int startH, int startM, int endH, int endM, int settype) {
        int startH1 = startH, endH1 = endH;
        if (SIESTA != settype) {
            if (startH <= 7) {
                startH1 += 24;
            }
            if (endH < 23) {
                endH1 += 24;
            }
        }
        try {
            if ((endH1 < startH1) || ((endH1 == startH1) && (endM < startM))) {
                iView.setDuration(String.format(context.getResources().getString(R.string.upload_length_set), 0, 0));
                return;
            }
            if (endM < startM) {
                if (endH1 == startH1) {
                    endH1 += 24;
                }
                endH1--;
                endM += 60;
            }
            int day = endH1 - startH1;
            int minute = endM - startM;
            iView.setDuration(String.format(context.getResources().getString(R.string.upload_length_set), day, minute));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called with picker strings as the times change; if any value fails to parse, the label is
     * left as it was.
     */
    public void changeDuration(String startH, String startM, String endH, String endM) {
        try {
            int s_h = Integer.parseInt(startH), s_m = Integer.parseInt(startM), e_h = Integer.parseInt(endH), e_m = Integer.parseInt(endM);
           duringTime(s_h,s_m,e_h,e_m,SETTYPE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    private boolean duringSiestaTime(int startH, int startM, int endH, int endM) {
        if ((endH < startH) || ((endH == startH) && (endM < startM))) {
            return false;
        }
        int endH1 = endH;
        int endM1 = endM;
        if (endM < startM) {
            if (endH == startH) {
                endH1 = endH + 24;
            }
            endH1--;
            endM1 = endM + 60;
        }
        if ((endH1 - startH) > 0 || ((endH1 - startH) == 0 && (endM1 - startM) >= 30)) {
            return true;
        } else {
            return false;
        }
    }
}
