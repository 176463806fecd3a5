/*
 * Runs ExpertAddCompany.queryFormFields off the main thread and stores the result in certItems; on
 * failure the stack trace is printed and certItems keeps its previous value.
 */
package cn.briretro.foodsafety;

/**
 * 后台加载单位列表
 */
class LoadCompanyThread extends Thread {
    LoadCompanyThread(final ExpertAddCompany company) {
        this.company = company;
    }

    final ExpertAddCompany company;

    @Override
    public void run() {
        try {
            this.company.certItems = this.company.queryFormFields();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        super.run();
    }
}
