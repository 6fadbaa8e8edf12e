package com.galvivo.adv;

import com.galvivo.utils.utils.ViewUtils;

class AdvManager$1 implements ViewUtils.IViewFoundCallBack {}
