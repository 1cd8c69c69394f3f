/*
 * Turns touches on remote-control buttons into numbered command events on the default EventBus,
 * and shows each button's pressed state in the view. Each public handler first runs isOk for
 * optional key vibration. It then posts its command on ACTION_DOWN and the release event through
 * sendZero on ACTION_UP or ACTION_CANCEL. Hold-style handlers also post the type-1007 event
 * through stopSend just before that release. Every command sender posts a type-80 event through
 * hasNoDevice ahead of its own event, so one press yields two posts on down. The isPressed flag,
 * shared by isOk and sendZero, limits the vibrator to one start per press, and reqeustData carries
 * type-62 status values back to the view.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.VibratorUtils;
import com.belririo.smartbedsleep.view.IRemoteView;

import org.greenrobot.eventbus.EventBus;

/**
 * Only posts to the bus and never registers for it, so incoming data reaches the view only when a
 * caller passes events to reqeustData. Each handler expects the view and event from one touch
 * callback, so a complete press is one down call followed by one up or cancel call.
 */
public class RemoteControlPresenter {

    /**
     * Receives showPressed highlight changes and massage time values, and is set only in the
     * constructor.
     */
    private IRemoteView iView;
    /**
     * Used only by isOk, both to read the key-vibration preference and to start the vibrator.
     */
    private Context context;
    /**
     * True from the first vibrated event of a press until sendZero clears it. It stays false
     * whenever the preference is off, because isOk is the only place that sets it.
     */
    private boolean isPressed = false;

    /**
     * Both arguments are stored as given with no null check. A null iView surfaces as a
     * NullPointerException at the first showPressed or reqeustData call.
     */
    public RemoteControlPresenter(Context context,IRemoteView iView) {
        this.context = context;
        this.iView = iView;
    }


    /**
     * isOk runs before the action check, so ACTION_MOVE and other actions still reach it but match
     * neither branch and send nothing. Down posts type 1025 and highlights the view. Release posts
     * only the release event, with no stopSend.
     */
    public void toStopMassage(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            stopMessage();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * Same press pattern with type 1024. Because sendLight is public, it can also be called
     * outside a touch, and then no vibration, highlight or release event accompanies it.
     */
    public void  light(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendLight();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * Hold-style handlers (head, foot, tilt, lumbar and the Double variants) release with stopSend
     * and then sendZero. Subscribers therefore get type 1007 posted before type 1008.
     */
    public void toHeadUp(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            headUp();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            // The two posts are made in this order. Swapping them would put 1008 ahead of 1007 for
            // every subscriber.
            stopSend();
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * Posts 1034 on down. The four Double codes are not in name order: up1 is 1034, up2 1035,
     * down1 1036 and down2 1037.
     */
    public void toHeadUp1Double(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendHeadUp1Double();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            stopSend();
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * Posts 1036 on down and releases with 1007 then 1008.
     */
    public void toHeadDown1Double(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendHeadDown1Double();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            stopSend();
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * Posts 1035 on down, between the up1 and down1 codes numerically.
     */
    public void toHeadUp2Double(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendHeadUp2Double();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            stopSend();
            sendZero();
            iView.showPressed(v, false);
        }
    }

    public void toHeadDown2Double(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendHeadDown2Double();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            stopSend();
            sendZero();
            iView.showPressed(v, false);
        }
    }


    /**
     * Posts 1002 on down, paired with toHeadUp's 1001.
     */
    public void toHeadDown(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            headDown();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            stopSend();
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * Posts 1003 on down, and toFootDown posts 1004, following the head pair's numbering.
     */
    public void toFootUp(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            footUp();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            stopSend();
            sendZero();
            iView.showPressed(v, false);
        }
    }

    public void toFootDown(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            footDown();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            stopSend();
            sendZero();
            iView.showPressed(v, false);
        }
    }


    /**
     * Preset-style handlers like this one release with sendZero alone, so lifting the finger posts
     * no type-1007 event.
     */
    public void toZeroG(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendZerog();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * Posts 1005 on down, next to toZeroG's 1006.
     */
    public void toFlat(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            flat();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * The three mode handlers post 1031, 1030 and 1029 for modes 3, 2 and 1, counting down as the
     * mode number falls.
     */
    public void toMessageMode3(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendMessageMode3();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    public void toMessageMode2(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendMessageMode2();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    public void toMessageMode1(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendMessageMode1();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }


    /**
     * Head massage up and down post 1023 and 1022, and the foot pair below posts 1021 and 1020.
     */
    public void toHeadMessageUp(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendHeadMassageUp();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    public void toHeadMessageDown(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendHeadMassageDown();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * Posts 1032 on down and releases with sendZero only.
     */
    public void toM4(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendM4();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }


    public void toFootMessageUp(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendFootMassageUp();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    public void toFootMessageDown(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendFootMassageDown();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * Posts 1018 on down.
     */
    public void toMessageAll(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendMassageAll();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }


    /**
     * Never calls showPressed, so the view gets no highlight for this button. Vibration and the
     * release event still follow the usual pattern, and down posts 1026.
     */
    public void toMassageTimer(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendMassageTimer();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
        }
    }

    /**
     * Posts 1015 through sendPositionOne. toTV uses 1014 through sendPositionTwo.
     */
    public void toLounge(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendPositionOne();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    public void toTV(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendPositionTwo();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * Posts 1033 on down.
     */
    public void toMusic(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendMusic();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * Posts 1013 through sendPositionThree, completing the three position codes 1015, 1014 and
     * 1013.
     */
    public void toAntiSnore(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendPositionThree();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }



    /**
     * Posts 1027 on down.
     */
    public void toStrechMove(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendStrechMove();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            sendZero();
            iView.showPressed(v, false);
        }
    }

    /**
     * Takes no View, so nothing is highlighted. Down posts 1012 (1011 for toTiltDown), and release
     * still posts 1007 then 1008.
     */
    public void toTiltUp(MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tiltUp();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            stopSend();
            sendZero();
        }
    }

    public void toTiltDown(MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tiltDown();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            stopSend();
            sendZero();
        }
    }


    /**
     * Posts 1010 on down, and toLumbarDown posts 1009, with the same two-step release.
     */
    public void toLumbarUp(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lumbarUp();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            stopSend();
            sendZero();
            iView.showPressed(v, false);
        }
    }

    public void toLumbarDown(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lumbarDown();
            iView.showPressed(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            stopSend();
            sendZero();
            iView.showPressed(v, false);
        }
    }

/**
 * ------------------------------------------数据请求-----------------------------------------
 */
    private void stopMessage() {
        // hasNoDevice is evaluated first and returns false in every case. So the early return is
        // not taken, and type 1025 follows the type-80 post.
        if (hasNoDevice()) return;
        // Only the first MessageEvent argument changes from sender to sender. The other two are
        // the same in every post this class makes.
        EventBus.getDefault().post(new MessageEvent(1025, 0, ""));
    }


    /**
     * Public, unlike most senders, so it can be called directly without a touch event.
     */
    public void sendLight(){
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1024, 0, ""));
    }


    private void sendHeadMassageUp() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1023, 0, ""));
    }

    private void sendHeadMassageDown() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1022, 0, ""));
    }

    private void sendFootMassageUp() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1021, 0, ""));
    }

    private void sendFootMassageDown() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1020, 0, ""));
    }

    private void sendMassageAllOff() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1019, 0, ""));
    }

    private void sendMassageAll() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1018, 0, ""));
    }

    private void sendMassageTimer() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1026, 0, ""));
    }

    /**
     * 按摩等级
     */
    public void sendLevelMassage() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1017, 0, ""));
    }

    /**
     * 防打鼾
     */
    public void sendAntiSnore() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1016, 0, ""));
    }

    private void sendPositionOne() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1015, 0, ""));
    }
    private void sendPositionTwo() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1014, 0, ""));
    }
    private void sendPositionThree() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1013, 0, ""));
    }

    private void sendStrechMove() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1027, 0, ""));
    }

    private void sendZerog() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1006, 0, ""));
    }

    private void sendMusic(){
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1033, 0, ""));

    }

    private void sendM4(){
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1032, 0, ""));

    }

    private void flat() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1005, 0, ""));
    }

    private void tiltUp() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1012, 0, ""));
    }

    private void tiltDown() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1011, 0, ""));
    }

    private void headUp() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1001, 0, ""));
    }

    private void sendHeadUp1Double() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1034, 0, ""));
    }

    private void sendHeadDown1Double() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1036, 0, ""));
    }

    private void sendHeadUp2Double() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1035, 0, ""));
    }

    private void sendHeadDown2Double() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1037, 0, ""));
    }

    private void headDown() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1002, 0, ""));
    }

    private void footUp() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1003, 0, ""));
    }

    private void footDown() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1004, 0, ""));
    }

    private void lumbarUp() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1010, 0, ""));
    }

    private void lumbarDown() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1009, 0, ""));
    }

    private void sendMessageMode3() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1031, 0, ""));
    }

    private void sendMessageMode2() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1030, 0, ""));
    }

    private void sendMessageMode1() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1029, 0, ""));
    }

    /**
     * Release command: posts the zero event and stops the key vibration.
     */
    private void sendZero() {
        // Skips hasNoDevice, so a release is posted without a preceding type-80 event.
        EventBus.getDefault().post(new MessageEvent(1008, 0, ""));
        // Called on every release, even when the preference is off and no vibration was started.
        VibratorUtils.stopVibrator();
        // Clearing the flag lets the next press's first isOk start vibration again. Without it,
        // the vibrator would start only on the first press after construction.
        isPressed = false;
    }

    private void stopSend() {
        // Also skips hasNoDevice. Every caller follows it directly with sendZero.
        EventBus.getDefault().post(new MessageEvent(1007, 0, ""));
    }

    /**
     * 操作震动
     */
    private void isOk() {
        // Read on every touch event, so a changed preference applies from the next event, and an
        // unset key reads as false. A stored value that is not a Boolean makes the cast throw
        // ClassCastException.
        if ((Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            // This check keeps ACTION_MOVE events within one press from restarting the vibrator.
            // For example, down, three moves and up give one startVibrator call on down and one
            // stopVibrator call in sendZero.
            if (!isPressed) {
                isPressed = true;
                VibratorUtils.startVibrator(context);
            }
        }
    }

    /**
     * Posts a type-80 event on each call and returns false regardless, so every sender continues
     * to its own post.
     */
    private boolean hasNoDevice() {
        EventBus.getDefault().post(new MessageEvent(80, 0, ""));
        return false;
    }

    /**
     * Acts only on event type 62, passing its status to showMassageTime. Any other type falls
     * through with no effect.
     */
    public void reqeustData(MessageEvent messageEvent) {
        if (messageEvent.getEventType() == 62) {
            iView.showMassageTime(messageEvent.getStatus());
        }
    }


}
