package com.pelrifen.tvserialvideostatus;

import com.google.firebase.messaging.FirebaseMessagingService;

public class VideoStatusMessagingService extends FirebaseMessagingService {
}
