/*
 * Forwards all AWT painting of this canvas to a wrapped component, and holds the static input
 * handler for the title and login screens. The handler runs once per call: it handles the
 * world-select and corner-button cases, tracks load and dismiss times, then, only in game states
 * 10 and 11, turns the current mouse state and queued key events into actions for the screen
 * selected by LoginScreen.screenState. All state lives in static fields shared with other classes,
 * chiefly LoginScreen, ComponentState, client, AuthInput and ClientState2. Buttons are hit-tested
 * against fixed pixel boxes relative to LoginLayout.centerX or LoginScreen.loginBoxX. Two small
 * helpers test a client flag bit and forward a render call.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/**
 * A Canvas that hands all painting to another component; its static methods touch no instance and
 * work only on shared static state.
 */
public final class GameCanvas extends Canvas {

    static final int BORDER_WIDTH = 8;

    /**
     * The component that receives every update and paint call; package-visible and not final, so
     * other code in the package may swap it after construction.
     */
    Component target;

    /**
     * Passing update straight to the target replaces the inherited Canvas.update, which would
     * clear the background before painting; whether any clearing happens is now up to the target.
     */
    @Override
    public final void update(Graphics g) {
        try {
            target.update(g);
        } catch (RuntimeException e) {
            // Any RuntimeException from the target is rethrown as whatever ErrorWrapper.wrap
            // returns, with a label naming this method, so the origin of a painting failure is
            // kept.
            throw ErrorWrapper.wrap(e, "az.update(" + ')');
        }
    }

    /**
     * Delegates painting to the target; as with update, a runtime failure is rethrown through
     * ErrorWrapper.wrap with this method's label.
     */
    @Override
    public final void paint(Graphics g) {
        try {
            target.paint(g);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "az.paint(" + ')');
        }
    }

    /**
     * The target must be set to a non-null component before AWT first paints, since update, paint
     * and paintComponent dereference it without checking.
     */
    GameCanvas(Component target) {
        this.target = target;
    }

    /**
     * Handles one frame of title and login screen input. The mouse position and click mode come
     * from ComponentState and keys from ItemLookup.openKeyReader, and each screen branch both
     * hit-tests buttons and drains key events. The layout argument measures a link in screen 3 and
     * termsLayout the links in screen 12. Every flag check in the body returns at once when flag
     * is at least 1506192118; with a smaller flag none of them fire, and the method runs to its
     * natural end.
     */
    static void handleClick(GameApplet applet, ClippedSprite layout, ClippedSprite termsLayout, int flag) {
        try {
            // While world selection is open, input goes only to SortEntry.updateMinimapInput, and
            // no login screen logic or timing update runs this frame.
            if (LoginScreen.worldSelectOpen) {
                SortEntry.updateMinimapInput(applet, (byte) 70);
                return;
            }
            // Corner button that toggles the title screen setting.
            mainButton: {
                // The corner button is tested when the mode reads as 1, or as 4 on a non-mobile
                // platform; in every other case the labelled block is left and the button is
                // ignored.
                if (-858766543 * ComponentState.mode != 1) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (Platform.mobile) {
                        break mainButton;
                    }
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (ComponentState.mode * -858766543 != 4) {
                        break mainButton;
                    }
                }
                // A 50 by 50 square in the bottom corner: x from leftOffset+715 up to but not
                // including leftOffset+765, and y from 453 up to but not including 503. With
                // leftOffset 0, a mouse at (740, 480) hits it, while (765, 480) does not.
                if (ComponentState.mouseX * 1419942585 >= LoginScreen.leftOffset * -2137639531 + 765 - 50 && ComponentState.mouseY * -757780639 >= 453
                        && 1419942585 * ComponentState.mouseX < 765 + LoginScreen.leftOffset * -2137639531 && -757780639 * ComponentState.mouseY < 503) {
                    // Flips the displayed preference. Its new value picks the follow-up: when
                    // displayed, the scene is reset; when hidden, the "scape main" entry is added.
                    PreferencesStore.setDisplayed(RenderableEntity.preferences, !RenderableEntity.preferences.isDisplayed(-1931127331), (byte) -12);
                    if (RenderableEntity.preferences.isDisplayed(-1827037159)) {
                        ChannelHelper.resetScene(0, 0, (byte) 5);
                    } else {
                        ArcSegment.addMenuEntry("scape main", 255, (byte) -43);
                    }
                    // Runs after either branch, so the cache is cleared on each toggle whatever
                    // the new value.
                    MaterialState.clearCache(-827071021);
                }
            }

            // Game state 5 stops processing here, after the corner button but before the timing
            // and screen handling below.
            if (client.gameState * -1362284775 == 5) {
                return;
            }

            // The first call that finds loadTime unset (reading as -1) sets it to 1000 units after
            // the current server time; later calls leave it alone until something resets it to -1.
            if (-1L == ClientState2.loadTime * -7345220688028794647L) {
                ClientState2.loadTime = (ServerUtil.getServerTime(-147572772) + 1000L) * 2898697473080121177L;
            }

            // The server time is read once and reused for dismissTime, so all decisions below see
            // the same instant.
            long now = ServerUtil.getServerTime(-1958972307);
            boolean widgetsReady;
            widgetCheck: {
                // widgetsReady is true when there is no pending list, when the list has been fully
                // walked, or when every remaining checker reports completion; the first incomplete
                // checker stops the walk and makes it false.
                if (client.pendingWidgets != null) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    // widgetIndex lives in client and survives across calls, so checkers already
                    // found complete are not asked again on later frames; the walk resumes at the
                    // first one that was still incomplete.
                    if (530471961 * client.widgetIndex < client.pendingWidgets.size()) {
                        while (530471961 * client.widgetIndex < client.pendingWidgets.size()) {
                            if (flag >= 1506192118) {
                                return;
                            }
                            if (!((Checker) client.pendingWidgets.get(client.widgetIndex * 530471961)).checkCompletion((byte) 10)) {
                                widgetsReady = false;
                                break widgetCheck;
                            }
                            // Steps widgetIndex forward to the next pending entry; this write
                            // happens only after the current checker reported completion.
                            client.widgetIndex += 1898266665;
                        }
                        widgetsReady = true;
                    } else {
                        widgetsReady = true;
                    }
                } else {
                    widgetsReady = true;
                }
            }

            // dismissTime is set once, on the first frame where all widgets are ready and it is
            // still unset. If that moment is later than loadTime, loadTime is moved up to it, so
            // loadTime never ends up earlier than dismissTime.
            if (widgetsReady && -1L == -7462639598366167655L * ClientState2.dismissTime) {
                ClientState2.dismissTime = 2368190837377603241L * now;
                if (-7462639598366167655L * ClientState2.dismissTime > ClientState2.loadTime * -7345220688028794647L) {
                    // Copies the dismiss instant into loadTime, converting between the multipliers
                    // the two fields are stored with.
                    ClientState2.loadTime = ClientState2.dismissTime * -2731607718937061071L;
                }
            }

            // All screen-specific input below only applies in game states 10 and 11; any other
            // state ends the call here.
            if (10 != client.gameState * -1362284775 && -1362284775 * client.gameState != 11) {
                return;
            }

            // In the live launch mode, a back button is offered before the screen branches run; a
            // hit on it resets playback and ends the call.
            if (LaunchMode.active == LaunchModes.live) {
                if (flag >= 1506192118) {
                    return;
                }
                if (-858766543 * ComponentState.mode == 1 || !Platform.mobile && 4 == ComponentState.mode * -858766543) {
                    // The back button spans x from leftOffset+5 to leftOffset+105 and y from 463
                    // to 498, edges included, so (leftOffset+105, 498) still counts as inside.
                    int buttonX = 5 + LoginScreen.leftOffset * -2137639531;
                    int buttonY = 463;
                    int buttonWidth = 100;
                    int buttonHeight = 35;
                    if (ComponentState.mouseX * 1419942585 >= buttonX && ComponentState.mouseX * 1419942585 <= buttonX + buttonWidth) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        if (ComponentState.mouseY * -757780639 >= buttonY && -757780639 * ComponentState.mouseY <= buttonY + buttonHeight) {
                            EncodedInt.resetPlaybackState(-1874542658);
                            return;
                        }
                    }
                }
                // A non-null ScriptRunner.state triggers the same playback reset every frame
                // without a click, but unlike the button, processing continues afterwards.
                if (ScriptRunner.state != null) {
                    EncodedInt.resetPlaybackState(-2091465739);
                }
            }

            // clickMode, clickX and clickY are the inputs every hit test below uses; in mode 1
            // they are the current mouse position.
            int clickMode = ComponentState.mode * -858766543;
            int clickX = ComponentState.mouseX * 1419942585;
            int clickY = -757780639 * ComponentState.mouseY;
            // In mode 0 the drag coordinates replace the mouse position; no button below fires in
            // mode 0 because every click test requires mode 1, but the checkbox hover flags on
            // screen 2 are still computed from these drag coordinates.
            if (clickMode == 0) {
                clickX = -450573877 * ComponentState.dragX;
                clickY = 1848146597 * ComponentState.dragY;
            }

            // On non-mobile platforms mode 4 is treated as a click; on mobile it stays 4, so no
            // button below responds to it.
            if (!Platform.mobile && 4 == clickMode) {
                if (flag >= 1506192118) {
                    return;
                }
                clickMode = 1;
            }

            // One reader serves the whole frame. Each branch that calls pollEvent drains every
            // queued event in a loop, so key presses not handled by the active screen are consumed
            // and lost.
            KeyInputBuffer keys = ItemLookup.openKeyReader((byte) 4);
            // Screen 0: two side-by-side buttons, one opening account creation and one continuing
            // as an existing user.
            if (LoginScreen.screenState * -2142617037 == 0) {
                boolean enterPressed = false;
                // All queued events are drained first; enterPressed records whether key code 84
                // occurred anywhere in the queue, not only in the last event.
                while (keys.pollEvent(643912810)) {
                    if (84 == keys.lastKeyCode * -2057562869) {
                        enterPressed = true;
                    }
                }

                // Buttons on these screens are 150 wide and 40 tall, centred 80 pixels left or
                // right of the centre line. With centerX 382, this one spans x 227 to 377 and y
                // 271 to 311.
                int newUserX = -847991053 * LoginLayout.centerX - 80;
                int buttonY = 291;
                if (1 == clickMode) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX >= newUserX - 75 && clickX <= 75 + newUserX && clickY >= buttonY - 20) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        if (clickY <= buttonY + 20) {
                            // Opens the account creation page under the secure base URL; the rest
                            // of the frame still runs, so the second button's test below is also
                            // evaluated.
                            ArrayUtil.openUrl(TextStateMachine.buildUrl("secure", true, 1748144949) + "m=account-creation/g=oldscape/create_account_funnel.ws", true,
                                    false, 252869933);
                        }
                    }
                }

                int existingUserX = 80 + -847991053 * LoginLayout.centerX;
                // && binds tighter than ||, so a key 84 event alone is enough to apply the client
                // mode, with no click and in any click mode.
                if (1 == clickMode && clickX >= existingUserX - 75 && clickX <= existingUserX + 75 && clickY >= buttonY - 20 && clickY <= buttonY + 20 || enterPressed) {
                    PreferencesStore.applyClientMode(1795484234);
                }
            } else if (LoginScreen.screenState * -2142617037 == 1) {
                while (keys.pollEvent(1940082408)) {
                    if (84 == keys.lastKeyCode * -2057562869) {
                        WorldLogin.proceed(false, (byte) -86);
                        // continue skips the key 13 test for this event; the loop keeps draining,
                        // so several queued 84 events each call proceed.
                        continue;
                    }
                    if (keys.lastKeyCode * -2057562869 == 13) {
                        SlotKind.setCurrent(0, (byte) 1);
                    }
                }

                int leftX = -847991053 * LoginLayout.centerX - 80;
                int buttonY = 321;
                if (1 == clickMode && clickX >= leftX - 75 && clickX <= 75 + leftX && clickY >= buttonY - 20) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickY <= 20 + buttonY) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        WorldLogin.proceed(false, (byte) -71);
                    }
                }

                int rightX = 80 + -847991053 * LoginLayout.centerX;
                if (1 == clickMode) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX >= rightX - 75 && clickX <= 75 + rightX) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        if (clickY >= buttonY - 20 && clickY <= buttonY + 20) {
                            SlotKind.setCurrent(0, (byte) 1);
                        }
                    }
                }
            } else if (2 == LoginScreen.screenState * -2142617037) {
                // Username and password entry screen.
                int fieldY = 201;
                // The username row is hit when clickY is from 241 up to but not including 255,
                // that is fieldY-12 to fieldY+2 with fieldY at 253.
                fieldY += 52;
                if (clickMode == 1) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickY >= fieldY - 12) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        if (clickY < 2 + fieldY) {
                            LoginScreen.focusedField = 0;
                        }
                    }
                }

                // The password row sits 15 pixels lower: clickY from 256 up to but not including
                // 270. The value written to focusedField reads back as 1 in the focusedField
                // checks below, selecting the password field.
                fieldY += 15;
                if (1 == clickMode && clickY >= fieldY - 12 && clickY < fieldY + 2) {
                    LoginScreen.focusedField = -406076191;
                }

                fieldY += 15;
                int linkY = 361;
                // The link's hit box is centred on primaryBounds.x, as wide as primaryBounds, and
                // covers y from 346 up to but not including 361; with no bounds set the link is
                // inactive.
                if (null != LinkBounds.primaryBounds) {
                    int halfWidth = LinkBounds.primaryBounds.width * -1292646393 / 2;
                    if (1 == clickMode && clickX >= -1289368625 * LinkBounds.primaryBounds.x - halfWidth && clickX <= halfWidth + -1289368625 * LinkBounds.primaryBounds.x
                            && clickY >= linkY - 15 && clickY < linkY) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        // linkMode 1 opens the help page and ends the frame; linkMode 2 opens the
                        // support page and processing continues; any other value does nothing.
                        switch (386961377 * LoginScreen.linkMode) {
                            case 1:
                                ArrayUtil.openUrl(LoginText.HELP_URL, true, false, 1106966006);
                                return;
                            case 2:
                                ArrayUtil.openUrl("https://support.game.example/hc/en-gb", true, false, 1433618485);
                                break;
                            default:
                                break;
                        }
                    }
                }

                // The login button; a click inside it always ends the frame, whether or not the
                // fields were valid.
                int loginX = LoginLayout.centerX * -847991053 - 80;
                int buttonY = 321;
                if (1 == clickMode && clickX >= loginX - 75 && clickX <= loginX + 75) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickY >= buttonY - 20 && clickY <= 20 + buttonY) {
                        // Trimming happens before the empty test, so a username of only spaces is
                        // treated as empty and reported with the NAME_EMPTY lines.
                        LoginScreen.username = LoginScreen.username.trim();
                        client.resetInput(-1);
                        if (LoginScreen.username.isEmpty()) {
                            GroundItem.setLoginResponse(LoginText.NAME_EMPTY_1, LoginText.NAME_EMPTY_2, LoginText.NAME_EMPTY_3, 673925099);
                        } else if (LoginScreen.password.isEmpty()) {
                            GroundItem.setLoginResponse(LoginText.PASS_EMPTY_1, LoginText.PASS_EMPTY_2, LoginText.PASS_EMPTY_3, 673925099);
                        } else {
                            GroundItem.setLoginResponse(LoginText.LOGIN_PENDING_1, LoginText.LOGIN_PENDING_2, LoginText.LOGIN_PENDING_3, 673925099);
                            LoginStatus status;
                            // The login status is SUCCESS when the preferences already hold a
                            // setting for this username and FAILURE otherwise; in both cases the
                            // game moves to state 20.
                            if (RenderableEntity.preferences.hasSetting(LoginScreen.username, 1228097461)) {
                                if (flag >= 1506192118) {
                                    return;
                                }
                                status = LoginStatus.SUCCESS;
                            } else {
                                status = LoginStatus.FAILURE;
                            }
                            client.loginStatus = status;
                            GameState.changeState(20, -253776846);
                        }

                        return;
                    }
                }

                // The cancel button is positioned from loginBoxX rather than centerX, 260 pixels
                // right of loginBoxX.
                int cancelX = 180 + 163102415 * LoginScreen.loginBoxX + 80;
                if (1 == clickMode) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    // Cancelling returns to screen 0 and clears username, password, the count, the
                    // authenticator code, and sets the authenticator checkbox back to checked.
                    if (clickX >= cancelX - 75 && clickX <= cancelX + 75 && clickY >= buttonY - 20 && clickY <= buttonY + 20) {
                        SlotKind.setCurrent(0, (byte) 1);
                        LoginScreen.username = "";
                        client.resetInput(-1);
                        LoginScreen.password = "";
                        SlotKind.currentCount = 0;
                        AuthInput.code = "";
                        LoginScreen.authCheckboxChecked = true;
                    }
                }

                int rememberX = -117 + LoginLayout.centerX * -847991053;
                int checkboxY = 277;
                // The hover flag is recomputed every frame from the click coordinates, whether or
                // not a click happened, so it also reflects the drag position in mode 0.
                LoginScreen.firstCheckboxHovered = clickX >= rememberX && clickX < rememberX + 1281907959 * FontMetrics2.radioButtonWidth && clickY >= checkboxY
                        && clickY < checkboxY + 1462854775 * FontHeight.radioButtonHeight;
                if (1 == clickMode && LoginScreen.firstCheckboxHovered) {
                    client.firstCheckboxChecked = !client.firstCheckboxChecked;
                    // Unchecking the box also drops any remembered username from the preferences;
                    // checking it stores nothing here.
                    if (!client.firstCheckboxChecked && PreferencesStore.getRememberedUsernameStatic(RenderableEntity.preferences, -724614381) != null) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        RenderableEntity.preferences.setUsername(null, 1003242631);
                    }
                }

                int hideX = LoginLayout.centerX * -847991053 + 24;
                boolean overHide;
                if (clickX >= hideX) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    // The second checkbox has the same size as the first and the same top edge at
                    // 277, starting 24 pixels right of centerX.
                    overHide = clickX < hideX + 1281907959 * FontMetrics2.radioButtonWidth && clickY >= checkboxY && clickY < checkboxY + FontHeight.radioButtonHeight * 1462854775;
                } else {
                    overHide = false;
                }
                LoginScreen.secondCheckboxHovered = overHide;
                if (clickMode == 1 && LoginScreen.secondCheckboxHovered) {
                    PreferencesStore cache = RenderableEntity.preferences;
                    boolean hide;
                    // hide is the opposite of the current setting, so each click toggles it.
                    if (!PreferencesStore.isHideUsernameStatic(RenderableEntity.preferences, (byte) 96)) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        hide = true;
                    } else {
                        hide = false;
                    }
                    cache.setHideUsername(hide, -1615521174);
                    // After the toggle, if hiding is now off, the typed username and the stored
                    // one are both cleared and Delay.pause is called.
                    if (!PreferencesStore.isHideUsernameStatic(RenderableEntity.preferences, (byte) 59)) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        LoginScreen.username = "";
                        client.resetInput(-1);
                        RenderableEntity.preferences.setUsername(null, 1003242631);
                        Delay.pause((byte) 60);
                    }
                }

                // Key handling for screen 2 reads each queued event in order; key 13 behaves like
                // the cancel button and skips the rest of the loop body for that event.
                while (keys.pollEvent(1097219006)) {
                    if (13 == keys.lastKeyCode * -2057562869) {
                        SlotKind.setCurrent(0, (byte) 1);
                        LoginScreen.username = "";
                        client.resetInput(-1);
                        LoginScreen.password = "";
                        SlotKind.currentCount = 0;
                        AuthInput.code = "";
                        LoginScreen.authCheckboxChecked = true;
                        continue;
                    }
                    // Username field focused: key 85 removes the last character, keys 84 and 80
                    // move focus to the password field, and characters found in
                    // ClientState2.allowedChars are appended.
                    if (-99582175 * LoginScreen.focusedField == 0) {
                        RenderState.isSpecialChar(keys.lastChar, 2011244903);
                        if (keys.lastKeyCode * -2057562869 == 85 && !LoginScreen.username.isEmpty()) {
                            LoginScreen.username = LoginScreen.username.substring(0, LoginScreen.username.length() - 1);
                            client.resetInput(-1);
                        }

                        if (keys.lastKeyCode * -2057562869 == 84 || 80 == keys.lastKeyCode * -2057562869) {
                            LoginScreen.focusedField = -406076191;
                        }

                        char typed = keys.lastChar;
                        boolean allowed;
                        if (ClientState2.allowedChars.indexOf(typed) != -1) {
                            if (flag >= 1506192118) {
                                return;
                            }
                            allowed = true;
                        } else {
                            allowed = false;
                        }
                        // Appending stops once the username holds 320 characters; since the test
                        // is less than 320, one more character is accepted at length 319.
                        if (allowed && LoginScreen.username.length() < 320) {
                            LoginScreen.username = LoginScreen.username + keys.lastChar;
                            client.resetInput(-1);
                        }
                        continue;
                    }
                    // Password field focused: key 85 removes the last character; keys 84 and 80
                    // move focus back to the username field, and key 84 also submits exactly as
                    // the login button does, then ends the frame.
                    if (1 == LoginScreen.focusedField * -99582175) {
                        if (keys.lastKeyCode * -2057562869 == 85 && !LoginScreen.password.isEmpty()) {
                            LoginScreen.password = LoginScreen.password.substring(0, LoginScreen.password.length() - 1);
                        } else if (keys.lastKeyCode * -2057562869 == 84 || 80 == keys.lastKeyCode * -2057562869) {
                            LoginScreen.focusedField = 0;
                            if (keys.lastKeyCode * -2057562869 == 84) {
                                LoginScreen.username = LoginScreen.username.trim();
                                client.resetInput(-1);
                                if (LoginScreen.username.isEmpty()) {
                                    GroundItem.setLoginResponse(LoginText.NAME_EMPTY_1, LoginText.NAME_EMPTY_2, LoginText.NAME_EMPTY_3, 673925099);
                                } else if (LoginScreen.password.isEmpty()) {
                                    GroundItem.setLoginResponse(LoginText.PASS_EMPTY_1, LoginText.PASS_EMPTY_2, LoginText.PASS_EMPTY_3, 673925099);
                                } else {
                                    GroundItem.setLoginResponse(LoginText.LOGIN_PENDING_1, LoginText.LOGIN_PENDING_2, LoginText.LOGIN_PENDING_3, 673925099);
                                    client.loginStatus = RenderableEntity.preferences.hasSetting(LoginScreen.username, 1640649754) ? LoginStatus.SUCCESS : LoginStatus.FAILURE;
                                    GameState.changeState(20, 1599641266);
                                }

                                return;
                            }
                        }

                        // Anything other than a paste shortcut is typed into the password field.
                        if (!KeyInputBuffer.isKeyDownChecked(keys, 82, (short) -28985) && !KeyInputBuffer.isKeyDownChecked(keys, 87, (short) -21790)
                                || 67 != -2057562869 * keys.lastKeyCode) {
                            // The condition is false only when key code is 67 and key 82 or 87 is
                            // held; that single case goes to the clipboard paste below, and every
                            // other event is treated as typing.
                            char typed = keys.lastChar;
                            boolean printable;
                            charCheck: {
                                // Characters from space up to but not including 0x7F are printable
                                // at once; others go through the range checks described below.
                                if (typed >= ' ') {
                                    if (flag >= 1506192118) {
                                        return;
                                    }
                                    if (typed < '\u007f') {
                                        printable = true;
                                        break charCheck;
                                    }
                                }
                                // Then 0x80 to 0x9F and 0xA1 to 0xFF are accepted. 0xA0, anything
                                // above 0xFF, and control characters below 0x20 are accepted only
                                // if listed in Cp1252Codec.extraChars. '\0' is always rejected.
                                if (typed <= '\u007f' || typed >= '\u00a0') {
                                    if (typed <= '\u00a0' || typed > '\u00ff') {
                                        if (typed != '\0') {
                                            char[] extraChars = Cp1252Codec.extraChars;
                                            for (int index = 0; index < extraChars.length; index++) {
                                                if (flag >= 1506192118) {
                                                    return;
                                                }
                                                if (extraChars[index] == typed) {
                                                    printable = true;
                                                    break charCheck;
                                                }
                                            }
                                            printable = false;
                                        } else {
                                            printable = false;
                                        }
                                    } else {
                                        if (flag >= 1506192118) {
                                            return;
                                        }
                                        printable = true;
                                    }
                                } else {
                                    printable = true;
                                }
                            }
                            if (printable) {
                                char typedChar = keys.lastChar;
                                // A printable character is still added only if it appears in
                                // ClientState2.allowedChars and the password holds fewer than 20
                                // characters, so the password never exceeds 20.
                                if (ClientState2.allowedChars.indexOf(typedChar) != -1 && LoginScreen.password.length() < 20) {
                                    LoginScreen.password = LoginScreen.password + keys.lastChar;
                                }
                            }
                            continue;
                        }

                        // Paste reads the system clipboard, with ClientContext.clientRef as the
                        // requester, and only as much text as still fits in the 20-character
                        // limit.
                        Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(ClientContext.clientRef);
                        // With a password of "abc", room is 17; a 25-character clipboard text has
                        // only its first 17 characters checked and appended, and the rest are
                        // ignored without checks.
                        int room = 20 - LoginScreen.password.length();
                        if (room > 0 && contents != null) {
                            try {
                                String pasted = (String) contents.getTransferData(DataFlavor.stringFlavor);
                                int count = Math.min(room, pasted.length());
                                int index = 0;
                                // Every character in the taken part must pass the same printable
                                // ranges as typing and be in allowedChars; the loop advances only
                                // on success.
                                while (index < count) {
                                    char pastedChar = pasted.charAt(index);
                                    boolean printable;
                                    pasteCheck: {
                                        if (pastedChar >= ' ') {
                                            if (pastedChar < '\u007f') {
                                                printable = true;
                                                break pasteCheck;
                                            }
                                            if (flag >= 1506192118) {
                                                return;
                                            }
                                        }
                                        if (pastedChar <= '\u007f' || pastedChar >= '\u00a0') {
                                            if (pastedChar > '\u00a0') {
                                                if (flag >= 1506192118) {
                                                    return;
                                                }
                                                if (pastedChar <= '\u00ff') {
                                                    printable = true;
                                                    break pasteCheck;
                                                }
                                            }
                                            if ('\0' != pastedChar) {
                                                char[] extraChars = Cp1252Codec.extraChars;
                                                for (int extraIndex = 0; extraIndex < extraChars.length; extraIndex++) {
                                                    if (pastedChar == extraChars[extraIndex]) {
                                                        printable = true;
                                                        break pasteCheck;
                                                    }
                                                }
                                                printable = false;
                                            } else {
                                                printable = false;
                                            }
                                        } else {
                                            printable = true;
                                        }
                                    }
                                    if (printable) {
                                        char checkedChar = pasted.charAt(index);
                                        if (ClientState2.allowedChars.indexOf(checkedChar) != -1) {
                                            if (flag >= 1506192118) {
                                                return;
                                            }
                                            index++;
                                            continue;
                                        }
                                    }
                                    // A single rejected character aborts the whole paste: the
                                    // password stays unchanged and the screen switches through
                                    // SlotKind.setCurrent(3).
                                    SlotKind.setCurrent(3, (byte) 1);
                                    return;
                                }
                                // Reached only when all count characters passed, so the appended
                                // text is always fully valid; a failure to read the clipboard as
                                // text is swallowed with the password unchanged.
                                LoginScreen.password = LoginScreen.password + pasted.substring(0, count);
                            } catch (UnsupportedFlavorException | IOException e) {
                            }
                        }
                    }
                }
            } else if (3 == -2142617037 * LoginScreen.screenState) {
                // Screen 3: a link inside noticeFooter, laid out by the layout argument at x
                // loginBoxX+180 and y 241, opens the forgot URL when clicked.
                int centerX = 163102415 * LoginScreen.loginBoxX + 180;
                Rect bannerLink = layout.layoutRect(25, LoginText.noticeFooter.length() - 34, LoginText.noticeFooter, centerX, 241);
                if (clickMode == 1 && bannerLink.containsPointChecked(clickX, clickY, (short) 4424)) {
                    ArrayUtil.openUrl(LoginText.FORGOT_URL, true, false, -1009133142);
                }

                // The button centred on loginBoxX+180 at y 276 calls BitFlag.resetChat(false).
                int retryX = 180 + LoginScreen.loginBoxX * 163102415;
                int retryY = 276;
                if (1 == clickMode && clickX >= retryX - 75 && clickX <= retryX + 75 && clickY >= retryY - 20) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickY <= retryY + 20) {
                        BitFlag.resetChat(false, 1008570220);
                    }
                }

                // The button 50 pixels lower, at y 326, opens the help page and ends the frame.
                int helpX = 180 + 163102415 * LoginScreen.loginBoxX;
                int helpY = 326;
                if (clickMode == 1 && clickX >= helpX - 75) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX <= helpX + 75 && clickY >= helpY - 20 && clickY <= helpY + 20) {
                        ArrayUtil.openUrl(LoginText.HELP_URL, true, false, 2054623507);
                        return;
                    }
                }
            } else if (-2142617037 * LoginScreen.screenState == 4) {
                // Authenticator code entry.
                if (flag >= 1506192118) {
                    return;
                }
                // Screen 4: the left button submits the authenticator code and ends the frame.
                int submitX = LoginScreen.loginBoxX * 163102415 + 180 - 80;
                int buttonY = 321;
                if (1 == clickMode && clickX >= submitX - 75 && clickX <= submitX + 75 && clickY >= buttonY - 20 && clickY <= buttonY + 20) {
                    ExitHandler.submitLoginCode((byte) -107);
                    return;
                }

                // The checkbox area spans x from loginBoxX+171 to loginBoxX+310 and y 263 to 296,
                // edges included; each click flips authCheckboxChecked.
                if (1 == clickMode && clickX >= LoginScreen.loginBoxX * 163102415 + 180 - 9 && clickX <= 180 + LoginScreen.loginBoxX * 163102415 + 130
                        && clickY >= 263 && clickY <= 296) {
                    LoginScreen.authCheckboxChecked = !LoginScreen.authCheckboxChecked;
                }

                if (1 == clickMode && clickX >= 180 + LoginScreen.loginBoxX * 163102415 - 34) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    // The help link is 68 pixels wide, centred on loginBoxX+180, with y from 351
                    // to 363.
                    if (clickX <= 180 + 163102415 * LoginScreen.loginBoxX + 34 && clickY >= 351 && clickY <= 363) {
                        ArrayUtil.openUrl(LoginText.HELP_URL, true, false, 1233792668);
                    }
                }

                // Cancel clears the same fields as on screen 2 but, unlike there, leaves
                // authCheckboxChecked as it was.
                int cancelX = 80 + (163102415 * LoginScreen.loginBoxX + 180);
                if (1 == clickMode && clickX >= cancelX - 75 && clickX <= cancelX + 75 && clickY >= buttonY - 20 && clickY <= 20 + buttonY) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    SlotKind.setCurrent(0, (byte) 1);
                    LoginScreen.username = "";
                    client.resetInput(-1);
                    LoginScreen.password = "";
                    SlotKind.currentCount = 0;
                    AuthInput.code = "";
                }

                // For each queued event, isDigit records whether the typed character appears in
                // ClientState2.digits; the key code tests then decide what the event does.
                while (keys.pollEvent(1313871297)) {
                    boolean isDigit = false;
                    for (int index = 0; index < ClientState2.digits.length(); index++) {
                        if (keys.lastChar == ClientState2.digits.charAt(index)) {
                            isDigit = true;
                            break;
                        }
                    }

                    // Key 13 clears the credentials and returns to screen 0; the loop keeps
                    // draining, so later events in the queue still apply to the cleared code.
                    if (13 == keys.lastKeyCode * -2057562869) {
                        SlotKind.setCurrent(0, (byte) 1);
                        LoginScreen.username = "";
                        client.resetInput(-1);
                        LoginScreen.password = "";
                        SlotKind.currentCount = 0;
                        AuthInput.code = "";
                    } else {
                        if (85 == -2057562869 * keys.lastKeyCode && !AuthInput.code.isEmpty()) {
                            AuthInput.code = AuthInput.code.substring(0, AuthInput.code.length() - 1);
                        }

                        // Key 84 submits the code and ends the frame, so any events still queued
                        // are left for the reader.
                        if (keys.lastKeyCode * -2057562869 == 84) {
                            ExitHandler.submitLoginCode((byte) -113);
                            return;
                        }

                        // Digits are appended while the code is shorter than 6, so the code never
                        // exceeds 6 characters.
                        if (isDigit && AuthInput.code.length() < 6) {
                            AuthInput.code = AuthInput.code + keys.lastChar;
                        }
                    }
                }
            } else if (-2142617037 * LoginScreen.screenState == 5) {
                // Screen 5: the left button dismisses the choice dialog and ends the frame; the
                // right button calls WorldLogin.proceed(true).
                int recoverX = LoginScreen.loginBoxX * 163102415 + 180 - 80;
                int buttonY = 321;
                if (clickMode == 1) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX >= recoverX - 75 && clickX <= 75 + recoverX && clickY >= buttonY - 20 && clickY <= 20 + buttonY) {
                        ChoiceDialog.dismiss(1492538263);
                        return;
                    }
                }

                int backX = 80 + (180 + LoginScreen.loginBoxX * 163102415);
                if (clickMode == 1 && clickX >= backX - 75 && clickX <= backX + 75 && clickY >= buttonY - 20) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickY <= buttonY + 20) {
                        WorldLogin.proceed(true, (byte) 31);
                    }
                }

                int linkY = 361;
                // The secondary link uses the same hit-box rule as the primary link on screen 2:
                // centred on its x, as wide as its bounds, y from 346 up to but not including 361.
                if (BgInfo.secondaryLinkBounds != null) {
                    int halfWidth = -1292646393 * BgInfo.secondaryLinkBounds.width / 2;
                    if (1 == clickMode && clickX >= BgInfo.secondaryLinkBounds.x * -1289368625 - halfWidth && clickX <= halfWidth + -1289368625 * BgInfo.secondaryLinkBounds.x
                            && clickY >= linkY - 15 && clickY < linkY) {
                        ArrayUtil.openUrl(TextStateMachine.buildUrl("secure", true, 1748144949) + "m=weblogin/g=oldscape/cant_log_in", true, false, -319349756);
                    }
                }

                // Keys edit the username as on screen 2, with the same 320-character limit; key 13
                // calls proceed(true), and key 84 dismisses the dialog and ends the frame.
                while (keys.pollEvent(2022355268)) {
                    boolean allowed = false;
                    for (int index = 0; index < ClientState2.allowedChars.length(); index++) {
                        if (keys.lastChar == ClientState2.allowedChars.charAt(index)) {
                            allowed = true;
                            break;
                        }
                    }

                    if (-2057562869 * keys.lastKeyCode == 13) {
                        WorldLogin.proceed(true, (byte) 59);
                    } else {
                        if (85 == keys.lastKeyCode * -2057562869 && !LoginScreen.username.isEmpty()) {
                            LoginScreen.username = LoginScreen.username.substring(0, LoginScreen.username.length() - 1);
                            client.resetInput(-1);
                        }

                        if (84 == keys.lastKeyCode * -2057562869) {
                            ChoiceDialog.dismiss(1492538263);
                            return;
                        }

                        if (allowed && LoginScreen.username.length() < 320) {
                            if (flag >= 1506192118) {
                                return;
                            }
                            LoginScreen.username = LoginScreen.username + keys.lastChar;
                            client.resetInput(-1);
                        }
                    }
                }
            } else if (6 == -2142617037 * LoginScreen.screenState) {
                // Screen 6: each queued key 84 or 13 calls WorldLogin.proceed(true), once per
                // event.
                while (keys.pollEvent(171420837)) {
                    if (84 != -2057562869 * keys.lastKeyCode && -2057562869 * keys.lastKeyCode != 13) {
                        continue;
                    }
                    WorldLogin.proceed(true, (byte) -37);
                }

                int buttonY = 321;
                // The click test checks only y, from 301 to 341, so a click anywhere across that
                // horizontal band proceeds.
                if (clickMode == 1 && clickY >= buttonY - 20) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickY <= 20 + buttonY) {
                        WorldLogin.proceed(true, (byte) 36);
                    }
                }
            } else if (7 == -2142617037 * LoginScreen.screenState) {
                // Date of birth entry.
                if (Platform.embedded) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    // Date entry is handled here only on the embedded platform with date entry
                    // enabled; this block always returns at its end, so the link buttons below are
                    // not reached in that case.
                    if (!client.dateEntryDisabled) {
                        int fieldsLeft = -847991053 * LoginLayout.centerX - 150;
                        // The eight digit slots span 305 pixels: fieldsRight is fieldsLeft+305,
                        // and the box covers y 231 to 271.
                        int fieldsRight = 40 + (25 + (fieldsLeft + 240));
                        int fieldsTop = 231;
                        if (1 == clickMode && clickX >= fieldsLeft && clickX <= fieldsRight && clickY >= fieldsTop && clickY <= 40 + fieldsTop) {
                            // Slots are 30 wide, with gaps of 20 after slots 1 and 3 and 5
                            // elsewhere, grouping digits 2, 2 and 4. For clickX = fieldsLeft+70,
                            // slot 0 ends at +30 so the walk moves on, slot 1 ends at +65 so it
                            // moves on again, and slot 2 starts at +85 with end +115, so slot 2 is
                            // selected; a click in a gap selects the next slot.
                            int slotX = fieldsLeft;
                            int slot = 0;
                            while (true) {
                                int selected;
                                if (slot < 8) {
                                    if (clickX > slotX + 30) {
                                        slotX += 30;
                                        int gap;
                                        if (slot != 1) {
                                            if (3 != slot) {
                                                gap = 5;
                                            } else {
                                                if (flag >= 1506192118) {
                                                    return;
                                                }
                                                gap = 20;
                                            }
                                        } else {
                                            gap = 20;
                                        }
                                        slotX += gap;
                                        slot++;
                                        continue;
                                    }
                                    selected = slot;
                                } else {
                                    selected = 0;
                                }
                                // The selection is stored through a multiplier; reads below
                                // multiply by -1320622535 to get the slot index back.
                                LoginScreen.selectedDateField = -64018423 * selected;
                                break;
                            }
                        }

                        int confirmX = 180 + 163102415 * LoginScreen.loginBoxX - 80;
                        int buttonY = 321;
                        // applyDateSetting is called only when the click lies inside the confirm
                        // button, because && stops early; if it returns true the game moves to
                        // state 50 and the frame ends.
                        if (1 == clickMode && clickX >= confirmX - 75 && clickX <= confirmX + 75 && clickY >= buttonY - 20 && clickY <= 20 + buttonY
                                && SortEntryComparator.applyDateSetting(1780700865)) {
                            GameState.changeState(50, -1854530148);
                            return;
                        }

                        int cancelX = 80 + (163102415 * LoginScreen.loginBoxX + 180);
                        if (clickMode == 1 && clickX >= cancelX - 75 && clickX <= 75 + cancelX && clickY >= buttonY - 20 && clickY <= 20 + buttonY) {
                            // Cancelling replaces the eight date fields with a new empty array
                            // before calling proceed(true).
                            LoginScreen.dateFields = new String[8];
                            WorldLogin.proceed(true, (byte) -98);
                        }

                        while (keys.pollEvent(605200390)) {
                            // Key 101 clears the currently selected field without moving the
                            // selection.
                            if (-2057562869 * keys.lastKeyCode == 101) {
                                LoginScreen.dateFields[-1320622535 * LoginScreen.selectedDateField] = null;
                            }

                            // Key 85 first steps back one field when the current one is already
                            // empty and not the first, then clears the field it ends on; on field
                            // 0 it only clears.
                            if (85 == -2057562869 * keys.lastKeyCode) {
                                if (LoginScreen.dateFields[LoginScreen.selectedDateField * -1320622535] == null && -1320622535 * LoginScreen.selectedDateField > 0) {
                                    // Subtracting this negative constant moves selectedDateField
                                    // back by one slot.
                                    LoginScreen.selectedDateField -= -64018423;
                                }

                                LoginScreen.dateFields[-1320622535 * LoginScreen.selectedDateField] = null;
                            }

                            // A digit fills the selected field and moves the selection forward by
                            // one, except on field 7, where it stays so further digits overwrite
                            // the last field.
                            if (keys.lastChar >= '0' && keys.lastChar <= '9') {
                                LoginScreen.dateFields[-1320622535 * LoginScreen.selectedDateField] = "" + keys.lastChar;
                                if (-1320622535 * LoginScreen.selectedDateField < 7) {
                                    LoginScreen.selectedDateField -= 64018423;
                                }
                            }

                            // Key 84 validates the entered date and always ends the frame, whether
                            // or not the date is accepted.
                            if (84 == keys.lastKeyCode * -2057562869) {
                                boolean dateAccepted;
                                dateCheck: {
                                    Date date;
                                    try {
                                        date = EnumKind.parseDate(-902005713);
                                    } catch (ParseException e) {
                                        // An unparsable date shows the format message and is
                                        // rejected.
                                        SlotTable.showLoginResponse("Date not valid.", "Please ensure date follows the format",
                                                "DD/MM/YYYY and is after 01/01/1900", -321205294);
                                        dateAccepted = false;
                                        break dateCheck;
                                    }
                                    // A null date is rejected with no message shown.
                                    if (null == date) {
                                        dateAccepted = false;
                                    } else {
                                        boolean oldEnough = DateCheck.isOlderThan13Years(date, (byte) -89);
                                        // A date failing isAfter1900 shows the same message as a
                                        // parse failure; the age check result is only used once
                                        // this passes.
                                        if (!ColorTables.isAfter1900(date, -929263721)) {
                                            SlotTable.showLoginResponse("Date not valid.", "Please ensure date follows the format",
                                                    "DD/MM/YYYY and is after 01/01/1900", -34381471);
                                            dateAccepted = false;
                                        } else {
                                            if (!oldEnough) {
                                                if (flag >= 1506192118) {
                                                    return;
                                                }
                                                // A date not older than 13 years stores a fixed
                                                // dayCount value instead of one derived from the
                                                // date.
                                                ImageFormat.dayCount = -564983245;
                                            } else {
                                                // date.getTime() divided by 86400000 gives whole
                                                // days since the epoch, truncated toward zero; 11745
                                                // is subtracted before the result is stored through
                                                // a multiplier.
                                                ImageFormat.dayCount = (int) (date.getTime() / 86400000L - 11745L) * 137164237;
                                            }
                                            dateAccepted = true;
                                        }
                                    }
                                }
                                if (dateAccepted) {
                                    GameState.changeState(50, -123711245);
                                }
                                return;
                            }
                        }

                        // Ends the frame after the date entry keys, so the non-embedded buttons
                        // below never run on this path.
                        return;
                    }
                }

                // Without embedded date entry, the left button opens the date-of-birth page, shows
                // the DOB message lines and moves to screen 6, ending the frame.
                int dobX = 163102415 * LoginScreen.loginBoxX + 180 - 80;
                int buttonY = 321;
                if (clickMode == 1 && clickX >= dobX - 75 && clickX <= 75 + dobX && clickY >= buttonY - 20 && clickY <= 20 + buttonY) {
                    ArrayUtil.openUrl(TextStateMachine.buildUrl("secure", true, 1748144949) + "m=dob/set_dob.ws", true, false, 1359542725);
                    GroundItem.setLoginResponse(LoginText.DOB_1, LoginText.DOB_2, LoginText.DOB_3, 673925099);
                    SlotKind.setCurrent(6, (byte) 1);
                    return;
                }

                int backX = 80 + (LoginScreen.loginBoxX * 163102415 + 180);
                if (1 == clickMode && clickX >= backX - 75 && clickX <= 75 + backX && clickY >= buttonY - 20 && clickY <= buttonY + 20) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    WorldLogin.proceed(true, (byte) 11);
                }
            } else if (-2142617037 * LoginScreen.screenState == 8) {
                // Screen 8: the left button opens the privacy page, shows the DOB message lines
                // and moves to screen 6; the right button calls proceed(true).
                int privacyX = 180 + LoginScreen.loginBoxX * 163102415 - 80;
                int buttonY = 321;
                if (1 == clickMode && clickX >= privacyX - 75) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX <= privacyX + 75) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        if (clickY >= buttonY - 20 && clickY <= buttonY + 20) {
                            ArrayUtil.openUrl("https://www.studio.example/terms/privacy", true, false, 2130816081);
                            GroundItem.setLoginResponse(LoginText.DOB_1, LoginText.DOB_2, LoginText.DOB_3, 673925099);
                            SlotKind.setCurrent(6, (byte) 1);
                            return;
                        }
                    }
                }

                int backX = 80 + (180 + LoginScreen.loginBoxX * 163102415);
                if (1 == clickMode && clickX >= backX - 75) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX <= 75 + backX && clickY >= buttonY - 20 && clickY <= 20 + buttonY) {
                        WorldLogin.proceed(true, (byte) 29);
                    }
                }
            } else if (-2142617037 * LoginScreen.screenState == 9) {
                if (flag >= 1506192118) {
                    return;
                }
                // Screen 9: this branch never calls pollEvent and acts on keys.lastKeyCode as the
                // reader holds it when returned.
                int okX = 180 + 163102415 * LoginScreen.loginBoxX;
                int okY = 311;
                // The frame ends unless the key code is 84 or 13, or a click lands in the OK box
                // centred at (loginBoxX+180, 311); any of these calls BitFlag.resetChat(false).
                if (-2057562869 * keys.lastKeyCode != 84) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (keys.lastKeyCode * -2057562869 != 13
                            && (clickMode != 1 || clickX < okX - 75 || clickX > 75 + okX || clickY < okY - 20 || clickY > 20 + okY)) {
                        return;
                    }
                }
                BitFlag.resetChat(false, 1797050855);
            } else if (LoginScreen.screenState * -2142617037 == 10) {
                if (flag >= 1506192118) {
                    return;
                }
                // Screen 10: key code 84, or a click in a box 218 wide centred on loginBoxX+180
                // with y from 209 to 277, starts a login.
                int boxX = 163102415 * LoginScreen.loginBoxX + 180;
                int boxY = 209;
                if (keys.lastKeyCode * -2057562869 != 84) {
                    if (1 != clickMode) {
                        return;
                    }
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX < boxX - 109) {
                        return;
                    }
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX > 109 + boxX || clickY < boxY) {
                        return;
                    }
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickY > 68 + boxY) {
                        return;
                    }
                }
                GroundItem.setLoginResponse(LoginText.LOGIN_PENDING_1, LoginText.LOGIN_PENDING_2, LoginText.LOGIN_PENDING_3, 673925099);
                // This path also sets loginType, which the screen 2 login button does not; the
                // status rule and the move to state 20 are the same.
                client.loginType = BufferType.TYPE_THREE;
                client.loginStatus = RenderableEntity.preferences.hasSetting(LoginScreen.username, 1871986642) ? LoginStatus.SUCCESS : LoginStatus.FAILURE;
                GameState.changeState(20, -773406242);
            } else if (12 == -2142617037 * LoginScreen.screenState) {
                // Terms acceptance screen with inline links.
                int linksX = -847991053 * LoginLayout.centerX;
                int linksY = 233;
                // Three link boxes are measured inside the first line of text and one inside the
                // next line, 17 pixels lower, all laid out by termsLayout from centerX.
                Rect termsLink = termsLayout.layoutRect(0, 30, LoginText.termsSecond, linksX, linksY);
                Rect privacyLink = termsLayout.layoutRect(32, 32, LoginText.termsSecond, linksX, linksY);
                Rect eulaLink = termsLayout.layoutRect(70, 34, LoginText.termsSecond, linksX, linksY);
                linksY += 17;
                Rect eulaLink2 = termsLayout.layoutRect(0, 34, LoginText.termsThird, linksX, linksY);
                // Links are tested in order and at most one opens per click, the first whose box
                // contains the point; both EULA boxes open the same page.
                if (1 == clickMode) {
                    if (termsLink.containsPointChecked(clickX, clickY, (short) 21745)) {
                        ArrayUtil.openUrl("https://www.studio.example/terms", true, false, -290521802);
                    } else if (privacyLink.containsPointChecked(clickX, clickY, (short) 11628)) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        ArrayUtil.openUrl("https://www.studio.example/terms/privacy", true, false, -1970211996);
                    } else if (eulaLink.containsPointChecked(clickX, clickY, (short) 6239) || eulaLink2.containsPointChecked(clickX, clickY, (short) 29575)) {
                        ArrayUtil.openUrl("https://www.studio.example/en-GB/legal/eula-game", true, false, 1429637792);
                    }
                }

                int acceptX = -847991053 * LoginLayout.centerX - 80;
                int buttonY = 311;
                // Accepting resets the client first and then calls BitFlag.resetChat(true).
                if (clickMode == 1 && clickX >= acceptX - 75 && clickX <= 75 + acceptX && clickY >= buttonY - 20 && clickY <= 20 + buttonY) {
                    RuntimeSupport.resetClient(-2047083499);
                    BitFlag.resetChat(true, 1492040879);
                }

                int declineX = LoginLayout.centerX * -847991053 + 80;
                if (clickMode == 1) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX >= declineX - 75 && clickX <= 75 + declineX && clickY >= buttonY - 20 && clickY <= buttonY + 20) {
                        // Declining writes screenState directly instead of going through
                        // SlotKind.setCurrent as the other screens do.
                        LoginScreen.screenState = -125766465;
                    }
                }
            } else if (-2142617037 * LoginScreen.screenState == 13) {
                // Screen 13: a single OK button centred on centerX at y 321 calls
                // BitFlag.resetChat(true).
                int okX = LoginLayout.centerX * -847991053;
                int buttonY = 321;
                if (clickMode == 1 && clickX >= okX - 75 && clickX <= 75 + okX && clickY >= buttonY - 20 && clickY <= buttonY + 20) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    BitFlag.resetChat(true, 1203668623);
                }
            } else if (14 == -2142617037 * LoginScreen.screenState) {
                // Screen 14: noticeType selects the page the open button will use; url stays empty
                // for other values.
                String url = "";
                switch (LoginScreen.noticeType * -1555139123) {
                    case 0:
                        url = "https://secure.game.example/m=offence-appeal/account-history";
                        break;
                    case 1:
                        url = "https://secure.game.example/m=accountappeal/passwordrecovery";
                        break;
                    case 2:
                        url = "https://support.game.example/hc/en-gb/articles/207256855-Settle-an-Unpaid-Balance";
                        break;
                    // For any other noticeType, proceed(false) is called at once on every frame
                    // this screen is handled, with no click needed.
                    default:
                        WorldLogin.proceed(false, (byte) 18);
                        break;
                }

                // The open button opens the chosen page, shows the DOB message lines and moves to
                // screen 6, ending the frame.
                int openX = LoginScreen.loginBoxX * 163102415 + 180;
                int openY = 276;
                if (1 == clickMode && clickX >= openX - 75 && clickX <= 75 + openX && clickY >= openY - 20 && clickY <= openY + 20) {
                    ArrayUtil.openUrl(url, true, false, -1860206768);
                    GroundItem.setLoginResponse(LoginText.DOB_1, LoginText.DOB_2, LoginText.DOB_3, 673925099);
                    SlotKind.setCurrent(6, (byte) 1);
                    return;
                }

                int backX = 163102415 * LoginScreen.loginBoxX + 180;
                int backY = 326;
                if (clickMode == 1 && clickX >= backX - 75 && clickX <= backX + 75) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickY >= backY - 20 && clickY <= backY + 20) {
                        WorldLogin.proceed(false, (byte) -80);
                    }
                }
            } else if (24 == LoginScreen.screenState * -2142617037) {
                // Screen 24: a single OK button centred at (loginBoxX+180, 301) calls
                // BitFlag.resetChat(false).
                int okX = 180 + 163102415 * LoginScreen.loginBoxX;
                int okY = 301;
                if (1 == clickMode) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX >= okX - 75 && clickX <= okX + 75 && clickY >= okY - 20 && clickY <= okY + 20) {
                        BitFlag.resetChat(false, 1505964642);
                    }
                }
            } else if (32 == -2142617037 * LoginScreen.screenState) {
                if (flag >= 1506192118) {
                    return;
                }
                // Screen 32 behaves like the non-embedded date screen: the left button opens the
                // date-of-birth page and moves to screen 6, and the right button calls
                // proceed(true).
                int dobX = LoginScreen.loginBoxX * 163102415 + 180 - 80;
                int buttonY = 321;
                if (clickMode == 1 && clickX >= dobX - 75 && clickX <= 75 + dobX && clickY >= buttonY - 20) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickY <= 20 + buttonY) {
                        ArrayUtil.openUrl(TextStateMachine.buildUrl("secure", true, 1748144949) + "m=dob/set_dob.ws", true, false, 1400813744);
                        GroundItem.setLoginResponse(LoginText.DOB_1, LoginText.DOB_2, LoginText.DOB_3, 673925099);
                        SlotKind.setCurrent(6, (byte) 1);
                        return;
                    }
                }

                int backX = 163102415 * LoginScreen.loginBoxX + 180 + 80;
                if (1 == clickMode) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX >= backX - 75) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        if (clickX <= 75 + backX && clickY >= buttonY - 20 && clickY <= buttonY + 20) {
                            WorldLogin.proceed(true, (byte) -22);
                        }
                    }
                }
            } else if (-2142617037 * LoginScreen.screenState == 33) {
                // Screen 33: the upper button opens the forgot URL and processing continues; the
                // lower button calls proceed(true).
                int openX = 180 + LoginScreen.loginBoxX * 163102415;
                int openY = 276;
                if (1 == clickMode) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX >= openX - 75 && clickX <= 75 + openX && clickY >= openY - 20) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        if (clickY <= openY + 20) {
                            ArrayUtil.openUrl(LoginText.FORGOT_URL, true, false, -1362216791);
                        }
                    }
                }

                int backX = 180 + 163102415 * LoginScreen.loginBoxX;
                int backY = 326;
                if (clickMode == 1) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX >= backX - 75 && clickX <= backX + 75 && clickY >= backY - 20 && clickY <= backY + 20) {
                        WorldLogin.proceed(true, (byte) 30);
                    }
                }
            } else if (LoginScreen.screenState * -2142617037 == 34) {
                // Screen 34: the upper button resets playback and ends the frame, and a non-null
                // ScriptRunner.state triggers the same reset without a click but lets the frame
                // continue.
                int retryX = 180 + 163102415 * LoginScreen.loginBoxX;
                int retryY = 276;
                if (1 == clickMode && clickX >= retryX - 75 && clickX <= 75 + retryX) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickY >= retryY - 20 && clickY <= retryY + 20) {
                        if (flag >= 1506192118) {
                            return;
                        }
                        EncodedInt.resetPlaybackState(-1982591621);
                        return;
                    }
                }

                if (ScriptRunner.state != null) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    EncodedInt.resetPlaybackState(-2050405574);
                }

                int backX = 163102415 * LoginScreen.loginBoxX + 180;
                int backY = 326;
                if (clickMode == 1) {
                    if (flag >= 1506192118) {
                        return;
                    }
                    if (clickX >= backX - 75 && clickX <= backX + 75 && clickY >= backY - 20 && clickY <= backY + 20) {
                        WorldLogin.proceed(false, (byte) 19);
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from the whole handler is rethrown through ErrorWrapper.wrap
            // with a label of its own, distinct from the painting methods' labels.
            throw ErrorWrapper.wrap(e, "az.aq(" + ')');
        }
    }

    /**
     * Returns whether the value-8 bit of client.flagBits, read through its multiplier, is set.
     * When the bit is set, dummy must be 0 or an IllegalStateException is raised and then rethrown
     * through ErrorWrapper.wrap; when the bit is clear, dummy is not checked.
     */
    static boolean checkFlag(byte dummy) {
        try {
            boolean set;
            if ((1397892817 * client.flagBits & 8) != 0) {
                if (dummy != 0) {
                    throw new IllegalStateException();
                }

                set = true;
            } else {
                set = false;
            }

            return set;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "az.jp(" + ')');
        }
    }

    /**
     * Passes flags and value on to the screen's renderSkeletons, with null and false for the
     * remaining arguments.
     */
    public static void renderTo(UiScreen screen, AnimMaya flags, int value) {
        if (screen == null) {
            screen.sizeChecked(value);
        }

        screen.renderSkeletons(flags, value, null, false, -563967254);
    }

    /**
     * Forwards painting to the target like paint, but without the error wrapping; Canvas has no
     * such method to override, so it runs only when called directly.
     */
    public final void paintComponent(Graphics g) {
        target.paint(g);
    }

}
