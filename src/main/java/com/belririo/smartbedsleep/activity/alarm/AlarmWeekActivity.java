/*
 * Lets the user pick which days of the week an alarm repeats on, numbered 1 for Sunday to 7 for
 * Saturday. initWeek reads a comma-separated list such as "2,4" from the launching intent's
 * "day_of_week" extra and sets the matching flags and selected icons; each row click then flips
 * one flag and its icon together. Leaving through the toolbar arrow or the back key rebuilds the
 * list from the flags and returns it under the same extra with RESULT_OK. The launching intent
 * itself is reused as the result intent.
 */
package com.belririo.smartbedsleep.activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.Base2Activity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_alarm_week)
public class AlarmWeekActivity extends Base2Activity {
    /**
     * The rows take the taps; the matching ImageViews only show the selection.
     */
    @ViewInject(R.id.rl_sun)
    private RelativeLayout rlSun;
    @ViewInject(R.id.rl_mon)
    private RelativeLayout rlMon;
    @ViewInject(R.id.rl_tues)
    private RelativeLayout rlTues;
    @ViewInject(R.id.rl_wed)
    private RelativeLayout rlWed;
    @ViewInject(R.id.rl_thur)
    private RelativeLayout rlThur;
    @ViewInject(R.id.rl_fri)
    private RelativeLayout rlFri;
    @ViewInject(R.id.rl_sat)
    private RelativeLayout rlSat;

    @ViewInject(R.id.tv_sunday)
    private ImageView btSunday;
    @ViewInject(R.id.tv_monday)
    private ImageView btMonday;
    @ViewInject(R.id.tv_tuesday)
    private ImageView btTuesday;
    @ViewInject(R.id.tv_wednesday)
    private ImageView btWednesday;
    @ViewInject(R.id.tv_thursday)
    private ImageView btThursday;
    @ViewInject(R.id.tv_friday)
    private ImageView btFriday;
    @ViewInject(R.id.tv_saturday)
    private ImageView btSaturday;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    /**
     * Holds the extra as received; only initWeek reads it, and the result is rebuilt from the
     * flags, not from this string.
     */
    String dayOfWeek = "";
    /**
     * The seven flags are the state returned to the caller; the icons' selected state only mirrors
     * them.
     */
    private boolean isSelectSunday = false;
    private boolean isSelectMonday = false;
    private boolean isSelectTuesday = false;
    private boolean isSelectWednesday = false;
    private boolean isSelectThursday = false;
    private boolean isSelectFriday = false;
    private boolean isSelectSaturday = false;

    @Override
    protected void onCreate(Bundle argu) {
        super.onCreate(argu);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置星期数据
                intent.putExtra("day_of_week", selectWeekday2());
                // The result is set before finish so the caller's onActivityResult receives the
                // days.
                AlarmWeekActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        initButton();
        initWeek();
        // intent is assigned after the back listener is registered, which works because the
        // listener only reads it on a click, and that happens later.
        intent = getIntent();
    }

    // Days are numbered 1 (Sunday) to 7 (Saturday)
    private void initButton() {

        // Each row click toggles its flag and applies the returned state to the icon, so flag and
        // icon stay in step; e.g. a second tap on Sunday clears both.
        rlSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btSunday.setSelected(getSelectedStatus(1));
            }
        });
        rlMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btMonday.setSelected(getSelectedStatus(2));
            }
        });
        rlTues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btTuesday.setSelected(getSelectedStatus(3));
            }
        });
        rlWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btWednesday.setSelected(getSelectedStatus(4));
            }
        });
        rlThur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btThursday.setSelected(getSelectedStatus(5));
            }
        });
        rlFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btFriday.setSelected(getSelectedStatus(6));
            }
        });
        rlSat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btSaturday.setSelected(getSelectedStatus(7));
            }
        });
    }

    /**
     * Registers the same seven row listeners as initButton; calling it replaces them with
     * identical ones, so behaviour doesn't change.
     */
    private void initImage() {
        rlSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btSunday.setSelected(getSelectedStatus(1));
            }
        });
        rlMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btMonday.setSelected(getSelectedStatus(2));
            }
        });
        rlTues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btTuesday.setSelected(getSelectedStatus(3));
            }
        });
        rlWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btWednesday.setSelected(getSelectedStatus(4));
            }
        });
        rlThur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btThursday.setSelected(getSelectedStatus(5));
            }
        });
        rlFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btFriday.setSelected(getSelectedStatus(6));
            }
        });
        rlSat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btSaturday.setSelected(getSelectedStatus(7));
            }
        });
    }

    // Toggles the selection of the given day and returns the new state
    private boolean getSelectedStatus(int dayIng) {
        // Example: with Tuesday unset, getSelectedStatus(3) sets it and returns true; any number
        // outside 1–7, such as 0 or 8, changes no flag and returns false.
        switch (dayIng) {
            case 2:
                isSelectMonday = !isSelectMonday;
                return isSelectMonday;
            case 3:
                isSelectTuesday = !isSelectTuesday;
                return isSelectTuesday;
            case 4:
                isSelectWednesday = !isSelectWednesday;
                return isSelectWednesday;
            case 5:
                isSelectThursday = !isSelectThursday;
                return isSelectThursday;
            case 6:
                isSelectFriday = !isSelectFriday;
                return isSelectFriday;
            case 7:
                isSelectSaturday = !isSelectSaturday;
                return isSelectSaturday;
            case 1:
                isSelectSunday = !isSelectSunday;
                return isSelectSunday;
            default:
                return false;
        }
    }

    Intent intent;

    private void initWeek() {
        try {
            // A missing or empty extra leaves every day unselected.
            dayOfWeek = getIntent().getStringExtra("day_of_week");
            if (dayOfWeek != null && dayOfWeek.length() > 0) {
                // Parts must be plain integers: a part such as " 3" or "x" throws
                // NumberFormatException, caught outside the loop, so days before it stay selected
                // and the rest are skipped.
                String[] arrays = dayOfWeek.split(",");
                for (int i = 0; i < arrays.length; i++) {
                    // Each day is marked twice, on the icon and in its flag, so the first later
                    // tap on that row turns both off; numbers outside 1–7 match no case and are
                    // ignored, and a repeated number just sets the same day again.
                    selectDay(Integer.parseInt(arrays[i]));
                    switch (Integer.parseInt(arrays[i])) {
                        case 1:
                            isSelectSunday = true;
                            break;
                        case 2:
                            isSelectMonday = true;
                            break;
                        case 3:
                            isSelectTuesday = true;
                            break;
                        case 4:
                            isSelectWednesday = true;
                            break;
                        case 5:
                            isSelectThursday = true;
                            break;
                        case 6:
                            isSelectFriday = true;
                            break;
                        case 7:
                            isSelectSaturday = true;
                            break;
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ever turns an icon on, so it presets days but can't clear one; each call is wrapped on
     * its own, so a failing view leaves the other days unaffected.
     */
    private void selectDay(int weekDay) {
        switch (weekDay) {
            case 1:
                try {
                    btSunday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    btMonday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    btTuesday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    btWednesday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    btThursday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    btFriday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    btSaturday.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Days are written in Sunday-to-Saturday order whatever order they were tapped in, each
     * followed by a comma that is then cut off; e.g. Monday and Friday give "2,6".
     */
    private String selectWeekday2() {
        StringBuilder stringBuilder = new StringBuilder();

        if (isSelectSunday) {
            stringBuilder.append("1,");
        }
        if (isSelectMonday) {
            stringBuilder.append("2,");
        }
        if (isSelectTuesday) {
            stringBuilder.append("3,");
        }
        if (isSelectWednesday) {
            stringBuilder.append("4,");
        }
        if (isSelectThursday) {
            stringBuilder.append("5,");
        }
        if (isSelectFriday) {
            stringBuilder.append("6,");
        }
        if (isSelectSaturday) {
            stringBuilder.append("7,");
        }

        String str = stringBuilder.toString();
        // Any selected day makes the text at least two characters long, like "1,", so the shorter
        // case means nothing was selected and "?" is returned instead of an empty list.
        if (str != null && str.length() > 1) {
            str = str.substring(0, str.length() - 1);
        } else {
            str = "?";
        }
        return str;
    }


    /**
     * Returns the same result as the toolbar arrow without calling super.onBackPressed; if setting
     * the result throws, the screen still closes and the caller gets no days.
     */
    @Override
    public void onBackPressed() {
        try {
            intent.putExtra("day_of_week", selectWeekday2());
            this.setResult(RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
