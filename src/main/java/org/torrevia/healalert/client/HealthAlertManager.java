package org.torrevia.healalert.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import org.torrevia.healalert.client.sound.CustomSoundLoader;

@Environment(EnvType.CLIENT)
public class HealthAlertManager {
    /**
     * Lazily created without synchronization. Call getInstance only from the client thread so that
     * a single instance exists.
     */
    private static HealthAlertManager instance;
    
    private class_1113 currentSound;
    private boolean isPlayingSound = false;
    private int soundCooldown = 0;
    private float lastHealth = -1;
    
    private final HealAlertConfig config;
    private final CustomSoundLoader customSoundLoader;
    
    private HealthAlertManager() {
        this.config = HealAlertConfig.getInstance();
        this.customSoundLoader = new CustomSoundLoader();
    }
    
    public static HealthAlertManager getInstance() {
        if (instance == null) {
            instance = new HealthAlertManager();
        }
        return instance;
    }
    
    public void tick() {
        class_310 client = class_310.method_1551();
        // With no player or no world, any playing alert is stopped so that it does not carry over
        // into menus.
        if (client.field_1724 == null || client.field_1687 == null) {
            stopSound();
            return;
        }
        
        if (!config.isEnabled()) {
            stopSound();
            return;
        }
        
        float currentHealth = client.field_1724.method_6032();
        float healthThreshold = config.getHealthThreshold();
        
        // Health of exactly 0 counts as no alert. Keep this condition identical to shouldShowAlert
        // so the sound and the visual alert agree.
        if (currentHealth < healthThreshold && currentHealth > 0) {
            if (soundCooldown <= 0) {
                playAlertSound(currentHealth);
                // The cooldown counts down once per tick before the next play, so an interval of
                // 20 repeats the sound every 21 ticks.
                soundCooldown = calculateSoundInterval(currentHealth, healthThreshold);
            } else {
                soundCooldown--;
            }
        } else {
            stopSound();
            // Resetting to 0 makes the sound play on the very first tick health drops below the
            // threshold again.
            soundCooldown = 0;
        }
        
        lastHealth = currentHealth;
    }
    
    private int calculateSoundInterval(float health, float threshold) {
        // 체력에 따라 사운드 재생 주기 계산 (체력이 낮을수록 빨라짐)
        float healthRatio = class_3532.method_15363(health / threshold, 0.0f, 1.0f);
        
        // 체력이 threshold일 때는 20틱(1초) 간격
        // 체력이 0에 가까울수록 5틱(0.25초) 간격
        return class_3532.method_48781(healthRatio, 5, 20);
    }
    
    private void playAlertSound(float health) {
        class_310 client = class_310.method_1551();
        
        // 체력에 따라 볼륨과 피치 조정
        float volume = calculateVolume(health) * config.getVolume();
        float pitch = calculatePitch(health);
        
        // 커스텀 사운드 사용 여부에 따라 분기
        if (config.isUseCustomSound() && !config.getCustomSoundPath().isEmpty()) {
            customSoundLoader.playCustomSound(config.getCustomSoundPath(), volume, pitch);
            isPlayingSound = true; // 커스텀 사운드 재생 중임을 표시
        } else {
            // 기본 경고 사운드 재생
            // 특정 위치를 지정하지 않고 전체 볼륨으로 재생 (3D 효과 제거)
            currentSound = new class_1109(
                class_7923.field_41172.method_10221(class_3417.field_43154),
                class_3419.field_15250,
                volume,
                pitch,
                class_5819.method_43047(),
                false, // repeat
                0,     // repeatDelay
                class_1113.class_1114.field_5478, // 3D 효과 제거
                0.0,   // x
                0.0,   // y
                0.0,   // z
                true   // relative (플레이어 기준 상대적 위치)
            );
            // A new sound instance is created on each play and overwrites the previous reference.
            // stopSound can only stop the most recent built-in sound.
            client.method_1483().method_4873(currentSound);
            isPlayingSound = true;
        }
    }
    
    private void stopSound() {
        if (isPlayingSound && currentSound != null) {
            class_310 client = class_310.method_1551();
            client.method_1483().method_4870(currentSound);
            isPlayingSound = false;
            currentSound = null;
        }
        customSoundLoader.cleanup();
    }
    
    private float calculateVolume(float health) {
        // 체력이 낮을수록 볼륨을 더 크게 조정
        float threshold = config.getHealthThreshold();
        
        // 5 체력보다 낮으면 더 큰 볼륨 구간 사용
        if (health < 5.0f) {
            // This divides by 5, not by the threshold, so health 2.5 gives a ratio of 0.5
            // regardless of the configured threshold.
            float criticalHealthRatio = class_3532.method_15363(health / 5.0f, 0.0f, 1.0f);
            return class_3532.method_16439(criticalHealthRatio, 3.0f, 1.5f); // 3.0에서 1.5 사이로 변화 (최대값 3.0으로 제한)
        }
        
        // 일반적인 체력 구간
        float healthRatio = class_3532.method_15363(health / threshold, 0.0f, 1.0f);
        return class_3532.method_16439(healthRatio, 1.5f, 0.5f); // 1.5에서 0.5 사이로 변화
    }
    
    private float calculatePitch(float health) {
        // 체력이 낮을수록 피치를 높여서 더 긴급하게 들리도록 조정
        float threshold = config.getHealthThreshold();
        // The ratio is inverted before use. For example, health 3 with threshold 6 gives a ratio
        // of 0.5, and 1 - 0.5 = 0.5 is passed on.
        float healthRatio = class_3532.method_15363(health / threshold, 0.0f, 1.0f);
        return class_3532.method_16439(1.0f - healthRatio, 0.6f, 1.0f); // 0.6에서 1.0 사이로 변화
    }
    
    public float getAlertAlpha(float health) {
        // GUI 표시용 알파값 계산
        float threshold = config.getHealthThreshold();
        // Returns before dividing. Unlike shouldShowAlert, this does not exclude health 0.
        if (health >= threshold) {
            return 0.0f;
        }
        
        float healthRatio = class_3532.method_15363(health / threshold, 0.0f, 1.0f);
        return class_3532.method_16439(1.0f - healthRatio, 0.2f, 1.0f); // 0.2에서 1.0 사이로 변화
    }
    
    public boolean shouldShowAlert() {
        if (!config.isEnabled()) return false;
        
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return false;
        
        float health = client.field_1724.method_6032();
        float threshold = config.getHealthThreshold();
        
        return health < threshold && health > 0;
    }
}
