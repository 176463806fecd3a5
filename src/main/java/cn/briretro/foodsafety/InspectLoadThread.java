package cn.briretro.foodsafety;

class InspectLoadThread extends Thread {

    final ExpertInspect inspect;

    InspectLoadThread(ExpertInspect expertInspect) {
        inspect = expertInspect;
    }

    @Override
    public void run() {
        try {
            inspect.itemList = inspect.loadItems();
            inspect.detailList = inspect.loadDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.run();
    }
}
