/*
 * Service that adds nothing to BaseRadioService and inherits all its behaviour.
 */
package com.garlano.mytunerlib.services;

import player.BaseRadioService;

public final class RadioService extends BaseRadioService {}
