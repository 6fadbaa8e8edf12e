package com.galvivo.player.list_video;

class ListFloatVideoFragment$2 implements Runnable {
    ListFloatVideoFragment fragment;

    @Override
    public void run() {
        fragment.animHelper.animateToFloat(fragment.playerContainer, new ListFloatAnimHelper.OnTransformStateListener() {
            @Override
            public void onTransformFinished() {
                // When the float animation ends, the container goes back over the list item.
                fragment.attachToOriginalContainer();
            }
        });
    }
}
