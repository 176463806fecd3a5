/*
 * Fills ExpertInspect's optionItems and then certItems on a background thread; an exception is
 * logged, skips any later assignment, and nothing is signalled when done.
 */
package cn.briretro.foodsafety;

class InspectLoadThread extends Thread {

    final ExpertInspect inspect;

    InspectLoadThread(ExpertInspect expertInspect) {
        inspect = expertInspect;
    }

    @Override
    public void run() {
        try {
            inspect.optionItems = inspect.loadOptionItems();
            inspect.certItems = inspect.loadMultipleItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.run();
    }
}
