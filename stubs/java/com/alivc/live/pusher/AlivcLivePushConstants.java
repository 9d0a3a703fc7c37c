// Stand-in for the Alivc live pusher SDK (com.alivc.live.pusher), which no registry serves: default bit rates (kbps).
package com.alivc.live.pusher;

/**
 * Holds one enum per push resolution, from 360P to 720P; each constant stores a target, minimum or
 * initial bit rate that getBitrate returns as given, so the 480P target gives 1000.
 */
public class AlivcLivePushConstants {
    public enum BITRATE_360P {
        DEFAULT_VALUE_INT_TARGET_BITRATE(800), DEFAULT_VALUE_INT_MIN_BITRATE(200), DEFAULT_VALUE_INT_INIT_BITRATE(600);

        private final int bitrate;

        BITRATE_360P(int bitrate) {
            this.bitrate = bitrate;
        }

        public int getBitrate() {
            return bitrate;
        }
    }

    public enum BITRATE_480P {
        DEFAULT_VALUE_INT_TARGET_BITRATE(1000), DEFAULT_VALUE_INT_MIN_BITRATE(300), DEFAULT_VALUE_INT_INIT_BITRATE(800);

        private final int bitrate;

        BITRATE_480P(int bitrate) {
            this.bitrate = bitrate;
        }

        public int getBitrate() {
            return bitrate;
        }
    }

    public enum BITRATE_540P {
        DEFAULT_VALUE_INT_TARGET_BITRATE(1200), DEFAULT_VALUE_INT_MIN_BITRATE(400), DEFAULT_VALUE_INT_INIT_BITRATE(1000);

        private final int bitrate;

        BITRATE_540P(int bitrate) {
            this.bitrate = bitrate;
        }

        public int getBitrate() {
            return bitrate;
        }
    }

    public enum BITRATE_720P {
        DEFAULT_VALUE_INT_TARGET_BITRATE(1500), DEFAULT_VALUE_INT_MIN_BITRATE(600), DEFAULT_VALUE_INT_INIT_BITRATE(1200);

        private final int bitrate;

        BITRATE_720P(int bitrate) {
            this.bitrate = bitrate;
        }

        public int getBitrate() {
            return bitrate;
        }
    }
}
