package com.dravabex.dravabex.data;

public interface ApiService {
}
