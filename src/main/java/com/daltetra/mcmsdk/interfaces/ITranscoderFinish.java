package com.daltetra.mcmsdk.interfaces;

/**
 * Interface to notify that parsing the list of transcoders has finished
 */
public interface ITranscoderFinish {

      /**
       * Receives the text produced once the transcoder list has been parsed.
       */
      void onFinishParseTranscoder(String text);
}
