/*
 * Declares storage operations for siesta records: save one, list all of them, and look one up by a
 * date string.
 */
package com.belririo.smartbedsleep.sql.biz;

import com.belririo.smartbedsleep.sql.entity.Siesta;

import java.util.List;

public interface ISiesta {
      void saveSiesta(Siesta siesta);

      List<Siesta> getSiestas();

      Siesta getSiestaByDate(String date);
}
