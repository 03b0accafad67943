package net.evvinia.frameboss.api.model.impl;

import java.util.Map;

/**
 * Damage ranking helpers. Entries with equal damage keep the map's iteration order, so a HashMap
 * fixes no order among ties.
 */
public class Stats {

    /**
     * Получить игрока на месте top по урону по боссу
     * Если игроков не меньше, чем top, то возвращает игрока на этом месте
     * Если игроков меньше, то возвращает "никто"
     *
     * @param inputData данные вида ник->урон
     * @param top       место в топе
     * @return ник игрока или "никто"
     */
    public static String getTopPlayer(Map<String, Integer> inputData, int top) {
        // Проверяем, что размер массива не меньше top, иначе возвращаем "никто"
        if (inputData.size() < top) {
            return "никто";
        }

        // Используем stream API для сортировки массива по возрастанию значения,
        // пропускаем (size - top) элементов и получаем первый элемент потока
        Map.Entry<String, Integer> entry = inputData.entrySet().stream()
                .sorted(Map.Entry.comparingByValue())
                .skip(inputData.size() - top)
                .findFirst().orElse(null);
        // The ascending sort plus skip(size - top) lands on the top-th highest. For {a=10, b=30,
        // c=20}, top 1 skips two and yields b, and top 2 yields c. Top 0 skips everything and
        // gives "никто". A negative top makes skip throw IllegalArgumentException.
        return entry != null ? entry.getKey() : "никто";
    }

    /**
     * Получить урон игрока на месте top по урону по боссу
     * Если игроков не меньше, чем top, то возвращает урон игрока на этом месте
     * Если игроков меньше, то возвращает "0"
     *
     * @param inputData данные вида ник->урон
     * @param top       место в топе
     * @return урон игрока или "0"
     */
    public static String getTopPlayerInteger(Map<String, Integer> inputData, int top) {
        // Проверяем, что размер массива не меньше top, иначе возвращаем "0"
        if (inputData.size() < top) {
            return "0";
        }

        // Используем stream API для сортировки массива по возрастанию значения,
        // пропускаем (size - top) элементов и получаем первый элемент потока
        Map.Entry<String, Integer> entry = inputData.entrySet().stream()
                .sorted(Map.Entry.comparingByValue())
                .skip(inputData.size() - top)
                .findFirst().orElse(null);
        return entry != null ? entry.getValue().toString() : "0";
    }

}
