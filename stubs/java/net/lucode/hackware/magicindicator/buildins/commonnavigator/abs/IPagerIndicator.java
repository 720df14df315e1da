/*
 * Replacement for MagicIndicator (JitPack only): the mark under the selected tab (the app's adapters give none).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
