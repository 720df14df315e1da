/*
 * Process-wide singleton keeping two in-memory privacy flags, agreed and shown, which start false
 * and are not persisted by this class.
 */
package com.calvobex.base.common;

/**
 * 在内存中保存 agreed 与 shown 两个状态的单例
 */
public class PrivacyFlags {
    // 单例实例
    private static volatile PrivacyFlags instance;

    private boolean agreed = false;

    private boolean shown = false;

    // 获取单例实例的方法，使用双重检查锁定实现线程安全
    public static PrivacyFlags getInstance() {
        if (instance == null) {
            synchronized (PrivacyFlags.class) {
                if (instance == null) {
                    instance = new PrivacyFlags();
                }
            }
        }
        return instance;
    }

    /**
     * Returns only what setAgreed last stored in this process, or false if it was never called.
     */
    public boolean getAgreed() {
        return agreed;
    }

    public boolean getShown() {
        return shown;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

}
