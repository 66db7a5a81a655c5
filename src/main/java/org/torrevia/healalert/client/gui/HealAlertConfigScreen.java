/*
 * Builds the in-game settings screen for the health alert and writes every edit straight into the
 * HealAlertConfig instance, so HealthAlertManager can use a new value on its next tick even before
 * anything is saved. The widget-building override places rows top to bottom from startY. Toggle
 * buttons flip booleans, and text fields parse and range-check their input in change listeners.
 * The Browse button runs a native file dialog on its own thread and posts the chosen path back to
 * the client thread. method_25419 restores the parent screen, and method_25432 persists the
 * configuration.
 */
package org.torrevia.healalert.client.gui;

import java.io.File;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;
import org.torrevia.healalert.client.HealAlertConfig;

@Environment(EnvType.CLIENT)
public class HealAlertConfigScreen extends class_437 {
    /**
     * The screen handed back to field_22787 in method_25419.
     */
    private final class_437 parent;
    /**
     * Comes from the same HealAlertConfig.getInstance() that HealthAlertManager reads, and every
     * setter call below takes effect at once.
     */
    private final HealAlertConfig config;
    
    private class_4185 enabledButton;
    private class_342 healthThresholdField;
    private class_342 volumeField;
    private class_4185 useCustomSoundButton;
    /**
     * Kept as a field so that the file-dialog callback can write the chosen path into it later.
     */
    private class_342 customSoundPathField;
    
    private static final int BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Also used to position the labels: a label sits at centerX - FIELD_WIDTH/2 - 110 with width
     * 100, which leaves a 10-pixel gap before its field.
     */
    private static final int FIELD_WIDTH = 200;
    
    // Y 좌표를 순차적으로 관리할 변수
    private int startY = 40;
    
    public HealAlertConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Health Alert Configuration"));
        this.parent = parent;
        this.config = HealAlertConfig.getInstance();
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Half of field_22789 gives the horizontal centre that every widget is placed around.
        int centerX = this.field_22789 / 2;
        int currentY = startY;
        // With startY 40, the rows land at 40, 70 and 100. The extra 10 before the sound section
        // puts the remaining rows at 140, 170, 200 and 230.
        int spacing = 30;
        
        // 제목
        class_4185 titleButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Health Alert Configuration"), button -> {})
                .method_46434(centerX - 100, 10, 200, BUTTON_HEIGHT)
                .method_46431());
        // A button with an empty action is reused as a static title, and its existing comment
        // explains why it is disabled.
        titleButton.field_22763 = false; // 비활성화하여 클릭 불가능하게 만들고 제목처럼 표시
        
        // 활성화 버튼
        enabledButton = this.method_37063(class_4185.method_46430(getEnabledButtonText(), button -> {
            // The label is rebuilt after the flip, so getEnabledButtonText reads the new state;
            // swapping these two lines would show the old value.
            config.setEnabled(!config.isEnabled());
            button.method_25355(getEnabledButtonText());
        })
        .method_46434(centerX - BUTTON_WIDTH/2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT)
        .method_46431());
        
        // 체력 임계값 설정
        currentY += spacing;
        // With FIELD_WIDTH 200, the label spans centerX-210 to centerX-110, and the field starts
        // at centerX-100.
        class_4185 thresholdLabel = this.method_37063(class_4185.method_46430(class_2561.method_43470("Health Threshold:"), button -> {})
                .method_46434(centerX - FIELD_WIDTH/2 - 110, currentY, 100, BUTTON_HEIGHT)
                .method_46431());
        thresholdLabel.field_22763 = false; // 비활성화하여 레이블처럼 표시
        
        healthThresholdField = new class_342(
            this.field_22793,
            centerX - FIELD_WIDTH/2,
            currentY,
            FIELD_WIDTH,
            BUTTON_HEIGHT,
            class_2561.method_43470("Health Threshold")
        );
        healthThresholdField.method_1880(5);
        // The field starts with the currently stored threshold.
        healthThresholdField.method_1852(String.valueOf(config.getHealthThreshold()));
        // This runs on every change to the text, so partial input is applied as it is typed.
        // Typing "15" first stores 1 from "1" and then 15.
        healthThresholdField.method_1863(text -> {
            try {
                float value = Float.parseFloat(text);
                // Values outside 1 to 20 are not stored. The field keeps showing them while the
                // config keeps the last accepted value, so "25" leaves the threshold at whatever
                // was valid before.
                if (value >= 1.0f && value <= 20.0f) {
                    config.setHealthThreshold(value);
                }
            } catch (NumberFormatException e) {
                // 잘못된 입력은 무시
            }
        });
        // The text fields go through method_25429 rather than method_37063 like the buttons, which
        // is why method_25394 draws them itself.
        this.method_25429(healthThresholdField);
        
        // 볼륨 설정
        currentY += spacing;
        class_4185 volumeLabel = this.method_37063(class_4185.method_46430(class_2561.method_43470("Volume (0.0-1.0):"), button -> {})
                .method_46434(centerX - FIELD_WIDTH/2 - 110, currentY, 100, BUTTON_HEIGHT)
                .method_46431());
        volumeLabel.field_22763 = false; // 비활성화하여 레이블처럼 표시
        
        volumeField = new class_342(
            this.field_22793,
            centerX - FIELD_WIDTH/2,
            currentY,
            FIELD_WIDTH,
            BUTTON_HEIGHT,
            class_2561.method_43470("Volume")
        );
        volumeField.method_1880(5);
        // This value multiplies the health-based volume in HealthAlertManager.playAlertSound, so
        // 0.5 halves every alert.
        volumeField.method_1852(String.valueOf(config.getVolume()));
        volumeField.method_1863(text -> {
            try {
                float value = Float.parseFloat(text);
                if (value >= 0.0f && value <= 1.0f) {
                    config.setVolume(value);
                }
            } catch (NumberFormatException e) {
                // 잘못된 입력은 무시
            }
        });
        this.method_25429(volumeField);
        
        // 사운드 설정 구분선
        currentY += spacing + 10;
        class_4185 soundSectionLabel = this.method_37063(class_4185.method_46430(class_2561.method_43470("--- Sound Settings ---"), button -> {})
                .method_46434(centerX - BUTTON_WIDTH/2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());
        soundSectionLabel.field_22763 = false;
        
        // 커스텀 사운드 사용 여부
        currentY += spacing;
        useCustomSoundButton = this.method_37063(class_4185.method_46430(getCustomSoundButtonText(), button -> {
            // The custom sound is used only when this flag is on and the stored path is non-empty;
            // otherwise the built-in sound plays.
            config.setUseCustomSound(!config.isUseCustomSound());
            button.method_25355(getCustomSoundButtonText());
        })
        .method_46434(centerX - BUTTON_WIDTH/2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT)
        .method_46431());
        
        // 커스텀 사운드 경로 설정
        currentY += spacing;
        class_4185 customSoundLabel = this.method_37063(class_4185.method_46430(class_2561.method_43470("Custom Sound Path:"), button -> {})
                .method_46434(centerX - FIELD_WIDTH/2 - 110, currentY, 100, BUTTON_HEIGHT)
                .method_46431());
        customSoundLabel.field_22763 = false;
        
        customSoundPathField = new class_342(
            this.field_22793,
            centerX - FIELD_WIDTH/2,
            currentY,
            FIELD_WIDTH - 60, // 찾아보기 버튼 공간 확보
            BUTTON_HEIGHT,
            class_2561.method_43470("Custom Sound Path")
        );
        customSoundPathField.method_1880(256);
        customSoundPathField.method_1852(config.getCustomSoundPath());
        customSoundPathField.method_1863(text -> {
            // Any text is stored as typed, with no check on extension or existence; the only check
            // is in the Browse path.
            config.setCustomSoundPath(text);
        });
        this.method_25429(customSoundPathField);
        
        // 찾아보기 버튼
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Browse"), button -> {
            openFileBrowser();
        })
        .method_46434(centerX + FIELD_WIDTH/2 - 50, currentY, 50, BUTTON_HEIGHT)
        .method_46431());
        
        // 사운드 포맷 안내
        currentY += spacing;
        class_4185 formatInfoButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Supported: .wav, .ogg"), button -> {})
                .method_46434(centerX - BUTTON_WIDTH/2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());
        formatInfoButton.field_22763 = false; // 비활성화하여 정보로만 사용
        
        // 완료 버튼
        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> this.method_25419())
                .method_46434(centerX - 50, this.field_22790 - 30, 100, BUTTON_HEIGHT)
                .method_46431());
    }
    
    private void openFileBrowser() {
        // 별도 스레드에서 파일 브라우저 열기 (Minecraft UI 블록 방지)
        new Thread(() -> {
            try {
                String initialFolder = null;
                // The dialog opens in the current file's folder only if that folder still exists.
                // Otherwise initialFolder stays null and the dialog chooses its own start.
                if (config.getCustomSoundPath() != null && !config.getCustomSoundPath().isEmpty()) {
                    File currentFile = new File(config.getCustomSoundPath());
                    if (currentFile.getParentFile() != null && currentFile.getParentFile().exists()) {
                        initialFolder = currentFile.getParent();
                    }
                }
                
                // MemoryStack을 사용하여 필터 패턴 설정
                try (MemoryStack stack = MemoryStack.stackPush()) {
                    PointerBuffer filterPatterns = stack.mallocPointer(2);
                    filterPatterns.put(stack.UTF8("*.wav"));
                    filterPatterns.put(stack.UTF8("*.ogg"));
                    // flip resets the position to 0 and limits the buffer to the two patterns
                    // written, so the dialog reads both.
                    filterPatterns.flip();
                    
                    String selectedFile = TinyFileDialogs.tinyfd_openFileDialog(
                        "Select Sound File",
                        initialFolder,
                        filterPatterns,
                        "Sound Files (*.wav, *.ogg)",
                        false
                    );
                    
                    // null means the dialog was cancelled, and nothing changes.
                    if (selectedFile != null) {
                        // 파일 확장자 검증
                        String lowerCase = selectedFile.toLowerCase();
                        // The filter patterns only guide the dialog, so the extension is checked
                        // again. Lower-casing lets "Alert.WAV" pass.
                        if (lowerCase.endsWith(".wav") || lowerCase.endsWith(".ogg")) {
                            // 백슬래시를 슬래시로 정규화
                            String normalizedPath = selectedFile.replace("\\", "/");
                            // The config is written from this worker thread; only the widget
                            // update is handed to the client thread.
                            config.setCustomSoundPath(normalizedPath);
                            
                            // UI 스레드에서 TextField 업데이트
                            if (this.field_22787 != null) {
                                // execute queues the update on the client thread. The null check
                                // covers the field not having been created.
                                this.field_22787.execute(() -> {
                                    if (customSoundPathField != null) {
                                        customSoundPathField.method_1852(normalizedPath);
                                    }
                                });
                            }
                        } else {
                            // 지원하지 않는 파일 형식일 때 사용자에게 알림
                            if (this.field_22787 != null) {
                                // The warning goes to chat only when field_1724 is present. With
                                // no player, the rejection is silent.
                                this.field_22787.execute(() -> {
                                    if (this.field_22787.field_1724 != null) {
                                        this.field_22787.field_1724.method_7353(
                                            class_2561.method_43470("§cUnsupported file format! Please select a .wav or .ogg file."),
                                            false
                                        );
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is printed and the thread ends, leaving the config and the field as
                // they were.
                e.printStackTrace();
            }
        }).start();
    }
    
    private class_2561 getEnabledButtonText() {
        // §a and §c are Minecraft colour codes that show ON in green and OFF in red.
        return class_2561.method_43470("Enabled: " + (config.isEnabled() ? "§aON" : "§cOFF"));
    }
    
    private class_2561 getCustomSoundButtonText() {
        return class_2561.method_43470("Use Custom Sound: " + (config.isUseCustomSound() ? "§aYES" : "§cNO"));
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // super draws the buttons first, then the fields and hint texts are drawn over them.
        super.method_25394(context, mouseX, mouseY, delta);
        
        // 입력 필드 렌더링
        healthThresholdField.method_25394(context, mouseX, mouseY, delta);
        volumeField.method_25394(context, mouseX, mouseY, delta);
        customSoundPathField.method_25394(context, mouseX, mouseY, delta);
        
        // 설명 텍스트
        context.method_25303(
            this.field_22793,
            "Health points (1-20) at which alerts start",
            this.field_22789 / 2 - 95,
            55,
            0x808080
        );
        
        context.method_25303(
            this.field_22793,
            "Alert sound volume multiplier",
            this.field_22789 / 2 - 95,
            85,
            0x808080
        );
        
        context.method_25303(
            this.field_22793,
            "Example: C:/Users/YourName/sounds/alert.wav",
            this.field_22789 / 2 - 95,
            startY + 170,
            0x606060
        );
    }
    
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            // Nothing happens when field_22787 is null, and this screen stays current.
            this.field_22787.method_1507(parent);
        }
    }
    
    @Override
    public void method_25432() {
        // Edits are already in the config object, and this call writes them out. Values that
        // failed validation were never stored, so they are not saved.
        config.save();
    }
}
