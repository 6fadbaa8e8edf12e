package com.galvivo.player.list_video;

class ListFloatVideoFragment$1 implements Runnable {
    ListFloatVideoFragment fragment;

    @Override
    public void run() {
        // Host container state is captured before the animation changes it, then the animation
        // moves it toward the list.
        fragment.animHelper.captureViewState(fragment.hostInterface.getHostContainer());
        fragment.animHelper.animateToList(
                fragment.hostInterface.getHostContainer(), new ListFloatAnimHelper.OnTransformStateListener() {
                    @Override
                    public void onTransformFinished() {
                        // The container goes to the page container only after the animation
                        // finishes.
                        fragment.attachToPageContainer();
                    }
                });
    }
}
